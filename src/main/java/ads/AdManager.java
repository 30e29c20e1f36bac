package ads;

/**
 * The home screen's ad handle: HomeFragment keeps one and the barcode lookup's ResultCallback
 * receives it. No member of it is used.
 */
public final class AdManager {
}
