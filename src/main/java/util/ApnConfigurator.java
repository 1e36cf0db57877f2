/*
 * Builds one APN row from an APN name and an MCC+MNC string, inserts it into the carriers table
 * for a subscription, then makes the new row that subscription's preferred APN. A null insert
 * result ends the work before the preferred APN is touched, so a preference is set only for a row
 * that exists.
 */
package util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;

import logging.Logger;

/**
 * Adds an APN for a subscription and makes it the preferred one. Writing APNs needs carrier
 * privileges (or WRITE_APN_SETTINGS); without them nothing changes and the failure is logged.
 */
public class ApnConfigurator {

  private final Context context;

  public ApnConfigurator(Context context) {
    this.context = context.getApplicationContext();
  }

  public void configure(String apn, String mccmnc, int subId) {
    ContentValues values = new ContentValues();
    values.put(Telephony.Carriers.NAME, apn);
    values.put(Telephony.Carriers.APN, apn);
    values.put(Telephony.Carriers.NUMERIC, mccmnc);
    // The first three characters are the MCC and the rest the MNC: "310260" gives MCC "310" and
    // MNC "260". A string shorter than three characters throws here, before the try, straight to
    // the caller.
    values.put(Telephony.Carriers.MCC, mccmnc.substring(0, 3));
    values.put(Telephony.Carriers.MNC, mccmnc.substring(3));
    values.put(Telephony.Carriers.TYPE, "default,supl");
    values.put(Telephony.Carriers.CURRENT, 1);
    try {
      Uri row = context.getContentResolver().insert(
          Uri.withAppendedPath(Telephony.Carriers.CONTENT_URI, "subId/" + subId), values);
      if (row == null) {
        Logger.warn("ApnConfigurator", "APN not added for subId " + subId);
        return;
      }
      ContentValues preferred = new ContentValues();
      // The inserted row's URI ends in its row id, so .../carriers/42 gives "42", which the
      // preferapn update takes as the APN to prefer.
      preferred.put("apn_id", row.getLastPathSegment());
      context.getContentResolver().update(
          Uri.parse("content://telephony/carriers/preferapn/subId/" + subId), preferred, null, null);
    } catch (RuntimeException e) {
      Logger.exception("ApnConfigurator", "configure", e);
    }
  }
}
