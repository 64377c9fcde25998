/*
 * Receives a broadcast whose extras carry an app name, a message and an integer id, and posts a
 * system notification from them. On Android O and later it first registers a notification channel
 * keyed on the app name, and the builder must use that same channel id. The builder options then
 * depend on the API level. Tapping the notification opens NotificationActivity. The id is used as
 * both the pending intent request code and the notification id, so a later broadcast with the same
 * id replaces the earlier notification. Below Jelly Bean the broadcast is ignored.
 */
package com.zalmevan.dgkit;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import com.zalmevan.ratontherun.R;

public class AlarmNotification extends BroadcastReceiver 
{
	public void onReceive(Context context, Intent intent) 
	{
		
        // Nothing is posted below Jelly Bean.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        	return;
        }
        		
        Bundle extras = intent.getExtras();
 		// The id is read with getInt, so a missing "theid" extra yields 0.
 		String theappname = extras.getString("theappname");
 		String themessage = extras.getString("themessage");
 		int theid = extras.getInt("theid");
       	
 		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
 			
            // The channel id built here must match the one passed to the O-and-later builder
            // below, or the notification is posted to a channel that does not exist.
            NotificationChannel channel = new NotificationChannel("com.zalmevan."+theappname,theappname+" notification",NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("General notifications from "+theappname);
            
            channel.setVibrationPattern(new long[]{ 1000, 400, 200, 400 });
            channel.setShowBadge(false);
            
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Runs on every broadcast; the platform keeps an existing channel with the same id
            // rather than creating a duplicate.
            notificationManager.createNotificationChannel(channel);
            
        }
        
        Intent notificationIntent = new Intent(context, NotificationActivity.class);
        // Using theid as the request code gives each notification id its own PendingIntent instead
        // of sharing one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, theid, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

		Notification notification;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			
			notification = new Notification.Builder(context,"com.zalmevan."+theappname)
                    .setAutoCancel(true)
                    .setTicker(themessage)
                    .setContentTitle(theappname)
                    .setContentText(themessage)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                    .setContentIntent(contentIntent)
                    .setOngoing(false)
                    .setNumber(0)
                    .setChannelId("com.zalmevan."+theappname)
                    .build();
			
		} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			
			notification = new Notification.Builder(context)
                    .setAutoCancel(true)
                    .setTicker(themessage)
                    .setContentTitle(theappname)
                    .setContentText(themessage)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    .setContentIntent(contentIntent)
                    .setOngoing(false)
                    .build();
			
		} else {
			
			notification = new Notification.Builder(context)
 		   			.setAutoCancel(true)
 		   			.setTicker(themessage)
 		   			.setContentTitle(theappname)
 		   			.setContentText(themessage)
 		   			.setSmallIcon(context.getApplicationInfo().icon)
 		   			.setContentIntent(contentIntent)
 		   			.setOngoing(false)
 		   			.build();
		}
		
 		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id already shown replaces that notification.
        notificationManager.notify(theid, notification);
        
    }
}
