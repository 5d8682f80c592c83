/*
 * Callback pair for a login request: the returned user on success, or the error.
 */
package appclass;

public interface LoginInterface {
    public void onSuccess(Utenti success);
    public void onError(Throwable t);
}
