/*
 * Reacts to a broadcast by reading a small file from app-private storage; when its trimmed content
 * is "1" or "2", it constructs a SendDroid object for this package. readFile returns "NoInfo" on
 * any failure, so a missing file leads to no action.
 */
package android.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.senddroid.SendDroid;

import java.io.FileInputStream;

public class BootReceiver extends BroadcastReceiver 
{

	Context context;
	String tempConfig = "TempConfig.txt";
	Intent activityIntent;

	@Override
	public void onReceive(Context context, Intent arg1) 
	{
		this.context = context;
		String fileType = readFile(tempConfig);
		System.out.println("1 fileType  = "+fileType);		
		if(fileType.equals("1") || fileType.equals("2")){
			new SendDroid(context, "YOUR_SENDDROID_APP_ID", context.getPackageName(), true);
		}
		
	}

	public String readFile(String filename){
		String data;
		
		try (FileInputStream fIn = context.openFileInput(filename)) {
			
			
			// The buffer is sized from available() once, and the loop keeps reading into it until
			// read returns zero or less.
			byte[] buffer = new byte[fIn.available()];
			while(fIn.read(buffer) > 0) {
			}
			data = new String(buffer).trim();
			Log.v("Test", "Data from file2  =  "+data);
			return data;
			
		} catch (Exception e) {
			
			e.printStackTrace();

			return "NoInfo";
		}
		
	}
	
}
