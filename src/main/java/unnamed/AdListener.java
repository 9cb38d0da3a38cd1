package unnamed;

/**
 * Told by AdLoader when an ad has arrived or could not be loaded.
 */
public interface AdListener {
    void vservAdReceived(AdLoader loader);

    void vservAdFailed(AdLoader loader);
}
