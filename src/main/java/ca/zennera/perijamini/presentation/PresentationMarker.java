/*
 * Declares an empty final class with no fields or methods.
 */
package ca.zennera.perijamini.presentation;

public final class PresentationMarker {

}
