/*
 * Sets or clears the app icon badge count, choosing by device maker between a notification service
 * and ShortcutBadger.
 */
package com.lorvato.xfsapp.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lorvato.xfsapp.Service.NotificationService;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeUtil {

  public static void applyBadgeCount(Context context, int badgeCount,int count) {
    // Devices whose manufacturer reads Xiaomi, in any letter case, get count through
    // NotificationService as the "badgeCount" extra; all others go straight to ShortcutBadger with
    // count.
    if(Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
      context.startService(new Intent(context, NotificationService.class).putExtra("badgeCount", count));
    } else {
      ShortcutBadger.applyCount(context, count);
    }
  }

  public static void removeBadgeCount(Context context) {
    ShortcutBadger.removeCount(context);
  }

}
