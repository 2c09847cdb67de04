public abstract interface SpriteMessageListener {
	public abstract void messageRemoved(SpriteMessage message, int idm);
}
