package slider;

/** One page of the intro: an image, its title and its text. */
public record SlideItem(int image, String title, String description) {
}
