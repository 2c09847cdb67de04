/**
 * Callback told, with the message and its idm code, when a SpriteMessage's count ends and it
 * removes itself.
 */
public interface SpriteMessageListener {
	void messageRemoved(SpriteMessage message, int idm);
}
