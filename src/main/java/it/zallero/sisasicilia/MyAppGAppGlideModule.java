package it.zallero.sisasicilia;

import com.bumptech.glide.module.AppGlideModule;

// Modulo Glide dell'applicazione, con le impostazioni predefinite
public final class MyAppGAppGlideModule extends AppGlideModule {

}
