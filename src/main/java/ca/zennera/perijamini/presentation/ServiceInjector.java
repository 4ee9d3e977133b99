/*
 * One-method contract for injecting a DataTransferService; BaseHiltService casts its component to
 * it.
 */
package ca.zennera.perijamini.presentation;

public interface ServiceInjector {
    void inject(DataTransferService service);
}
