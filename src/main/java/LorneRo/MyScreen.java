package LorneRo;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;

/*************************************************************************************************************************
	Parentklasse fuer die einzelnen MIDlet-Bildschirme der Demo-Fassung
**************************************************************************************************************************/
abstract class MyScreen extends Canvas implements Runnable
{
	/**
	 * Each screen frees its references, runs as a thread and reports a result.
	 */
	public abstract void Dispose();
	public abstract void run();
	public abstract int getReturnValue();
	private final static boolean showInfo = false;

	/**
	 * Reads a resource under LorneRo into a new array of size bytes. It returns null if
	 * opening fails, and one read may leave the trailing bytes at 0.
	 */
	public byte[] ReadByteArray(String fileName, int size, int specialOffset)
	{
		byte[] res = null;
		try 
		{
			InputStream is = Connector.openInputStream("resource:LorneRo\\"+fileName);
			res = new byte[size];
			is.read(res);
			is.close();
		} 
		catch (Exception e) 
		{
			System.out.println("Exception: please copy the sprite-files from \\res to your class-files directory (CLASSPATH)!\n"+e);
		}
		return res;
	}
}
