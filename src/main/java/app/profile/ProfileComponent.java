/*
 * Injection entry point for ProfileViewFragment, called from InjectedFragment.inject with the
 * generated component.
 */
package app.profile;

public interface ProfileComponent {
    void inject(ProfileViewFragment profileFragment);
}
