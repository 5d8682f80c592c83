package it.zallero.sisasicilia;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

// Modulo Glide dell'applicazione, con le impostazioni predefinite
@GlideModule
public final class MyAppGAppGlideModule extends AppGlideModule {

}
