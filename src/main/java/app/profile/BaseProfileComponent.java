/*
 * Injection entry point that fills a BaseProfileFragment's dependencies; HiltFragmentBase.inject
 * calls it.
 */
package app.profile;

public interface BaseProfileComponent {

    void inject(BaseProfileFragment baseProfileFragment);
}
