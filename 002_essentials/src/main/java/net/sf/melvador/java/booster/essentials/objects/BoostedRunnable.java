package net.sf.melvador.java.booster.essentials.objects;

/**
 * A Runnable which returns the exception of its last call.
 */
public interface BoostedRunnable extends Runnable {
	
	/**
	 * stop the runnable.
	 */
	public void stop();
	
	/**
	 * @return
	 * the exact behaviour is implementation-specific.
	 * the usual way to implement this is to return
	 * the exception thrown if the run() finished abnormally
	 * and to return null if the run() finished normally.
	 */
	public Exception getException();

}
