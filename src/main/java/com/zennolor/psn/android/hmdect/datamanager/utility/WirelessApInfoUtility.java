/*
 * Reads and writes wireless access point rows through a ContentResolver at one content URI,
 * treating the table as a fixed set of slots rather than a growing list. Each row holds an id, a
 * base index, an SSID and a MAC address. The four readers filter on one of these fields and map
 * every matching row into a WirelessApInfoData, reading columns by position. Adding never inserts
 * a row: getAdditionalPosition finds a cleared row inside the block of ten ids owned by a base
 * index, and the add methods overwrite that row by id. clear, clearByBaseIndex and allClear reset
 * rows to base index 0 and the default SSID and MAC, so those rows can be found again as free
 * slots. Most methods catch NullPointerException, IllegalArgumentException and SQLiteException,
 * close any open cursor, log through Logger and rethrow a new exception of the same type built
 * from the old one's text.
 */
package com.zennolor.psn.android.hmdect.datamanager.utility;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.zennolor.psn.android.hmdect.datamanager.log.Logger;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo.WirelessApInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and one constant, so it keeps no state between calls; every method
 * needs a ContentResolver from the caller.
 */
public class WirelessApInfoUtility
{
  /**
   * Tag passed as the first argument of every Logger call in this class.
   */
  public static final String CLASS_LOG_TAG = "WirelessApInfoUtility";
  
  /**
   * 指定したIDの情報を取得します。
   * 
   * @param cr ContentResolver
   * @param id 取得したい情報のID
   * @return 無線AP情報のリスト
   * @throws NullPointerException ContentResolver.query結果、もしくはCursor.getString結果がnullの場合
   * @throws IllegalArgumentException ContentResolver.queryの第一引数がnullの場合
   * @throws SQLiteException ContentResolver.queryの第二,第三引数のカラムが存在しない場合
   */
  public static List<WirelessApInfo.WirelessApInfoData> getWirelessApInfoFromID(ContentResolver cr, int id) throws NullPointerException, IllegalArgumentException, SQLiteException
  {
    // Declared outside the try so that each catch block can close a cursor that was opened before
    // the failure.
    Cursor tCursor = null;
    // Stays null unless at least one row matches, so a caller gets null, not an empty list, both
    // when nothing matches and when the cursor is null.
    List<WirelessApInfo.WirelessApInfoData> tReturnWirelessApInfoDataList = null;
    
    try
    {
      // A null projection asks for every column, and the id is bound to the _id=? placeholder as a
      // string, e.g. id 7 becomes {"7"}. A null cr throws NullPointerException here, before any
      // cursor exists, so the catch has nothing to close.
      tCursor = cr.query(WirelessApInfo.CONTENT_URI, null, "_id=?", new String[]{String.valueOf(id)}, null);
      
      if (tCursor != null)
      {
        // An empty result is only logged as a warning and leaves the list null.
        if (tCursor.getCount() > 0)
        {
          // Moves to the first row so the do-while can read it before moveToNext is tried; with a
          // count above zero there is always a first row to move to.
          tCursor.moveToFirst();
          
          tReturnWirelessApInfoDataList = new ArrayList<WirelessApInfo.WirelessApInfoData>();
          
          do
          {
            WirelessApInfo.WirelessApInfoData tTemp = new WirelessApInfoData();
            
            // Columns are read by position, not by name, so this relies on the full-column result
            // arriving in the order id, base index, SSID, MAC address.
            tTemp.mId = tCursor.getInt(0);
            tTemp.mBaseIndex = tCursor.getInt(1);
            tTemp.mSsid = tCursor.getString(2);
            tTemp.mMacAddress = tCursor.getString(3);
                        
            // One object is added per row, in whatever order the provider returns rows, since no
            // sort order is given.
            tReturnWirelessApInfoDataList.add(tTemp);
          }
          while(tCursor.moveToNext());
        }
        else
        {
          // Logged under code 0102 with the requested id in the argument list.
          Logger.utilityWarning(CLASS_LOG_TAG, "0102", "getWirelessApInfoFromBaseIndex", new String[]{"id["+id+"]"}, "Cursor.getCount result is 0.");
        }
        
        // Closed on both the empty and the non-empty path once all rows are copied, so the
        // returned objects no longer depend on the cursor.
        tCursor.close();
      }
      else
      {
        // A null cursor is logged as an error, and the method still returns null instead of
        // throwing.
        Logger.utilityError(CLASS_LOG_TAG, "0103", "getWirelessApInfoFromBaseIndex", new String[]{"id["+id+"]"}, "Cursor is null.");
      }
    }
    catch (NullPointerException e)
    {
      // The cursor may already hold rows when a column read fails, so it is closed before the
      // exception leaves.
      if (tCursor != null)
      {
        tCursor.close();
      }
      
      Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "getWirelessApInfoFromBaseIndex", new String[]{"id["+id+"]"}, "ContentResolver or Cursor.getString result is null.");
      // The new exception keeps only the original's toString text, not the original as its cause,
      // so callers see the message but not the first stack trace.
      throw new NullPointerException(e.toString());
    }
    catch (IllegalArgumentException e)
    {
      if (tCursor != null)
      {
        tCursor.close();
      }
      
      Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "getWirelessApInfoFromBaseIndex", new String[]{"id["+id+"]"}, "Projection argument of query is null.");
      // Same close, log and rethrow pattern, here for an IllegalArgumentException raised during
      // the query.
      throw new IllegalArgumentException(e.toString());
    }
    catch (SQLiteException e)
    {
      if (tCursor != null)
      {
        tCursor.close();
      }
      
      Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "getWirelessApInfoFromBaseIndex", new String[]{"id["+id+"]"}, "Column name of projection or selection is not exist.");
      // Rethrown as a fresh SQLiteException carrying the original text.
      throw new SQLiteException(e.toString());
    }

    // Null when nothing matched or the cursor was null; otherwise a list with at least one
    // element.
    return tReturnWirelessApInfoDataList;
  }
  
  /**
   * 指定したベースインデックスの情報を取得します。
   * 
   * @param cr ContentResolver
   * @param nIndex 取得したい情報のベースインデックス
   * @return 無線AP情報のリスト
   * @throws NullPointerException ContentResolver.query結果、もしくはCursor.getString結果がnullの場合
   * @throws IllegalArgumentException ContentResolver.queryの第一引数がnullの場合
   * @throws SQLiteException ContentResolver.queryの第二,第三引数のカラムが存在しない場合
   */
  public static List<WirelessApInfo.WirelessApInfoData> getWirelessApInfoFromBaseIndex(ContentResolver cr, int nIndex) throws NullPointerException, IllegalArgumentException, SQLiteException
  {
    Cursor tCursor = null;
    List<WirelessApInfo.WirelessApInfoData> tReturnWirelessApInfoDataList = null;
    
    try
    {
      // Matches every row whose base index equals nIndex; cleared rows carry base index 0, so
      // passing 0 returns the free slots.
      tCursor = cr.query(WirelessApInfo.CONTENT_URI, null, "baseindex=?", new String[]{String.valueOf(nIndex)}, null);
      
      if (tCursor != null)
      {
        // Zero rows leaves the result null and logs a warning further down.
        if (tCursor.getCount() > 0)
        {
          tCursor.moveToFirst();
          
          tReturnWirelessApInfoDataList = new ArrayList<WirelessApInfo.WirelessApInfoData>();
          
          do
          {
            WirelessApInfo.WirelessApInfoData tTemp = new WirelessApInfoData();
            
            // Same positional mapping as the id reader: column 0 to mId, 1 to mBaseIndex, 2 to
            // mSsid, 3 to mMacAddress.
            tTemp.mId = tCursor.getInt(0);
            tTemp.mBaseIndex = tCursor.getInt(1);
            tTemp.mSsid = tCursor.getString(2);
            tTemp.mMacAddress = tCursor.getString(3);
                        
            // The list can hold several entries, one for each row that shares the base index.
            tReturnWirelessApInfoDataList.add(tTemp);
          }
          while(tCursor.moveToNext());
        }
        else
        {
          Logger.utilityWarning(CLASS_LOG_TAG, "0102", "getWirelessApInfoFromBaseIndex", new String[]{"baseIndex["+nIndex+"]"}, "Cursor.getCount result is 0.");
        }
        
        // Closed once the copy loop ends or the empty case is logged.
        tCursor.close();
      }
      else
      {
        // Null cursor: logged as an error, no exception, result stays null.
        Logger.utilityError(CLASS_LOG_TAG, "0103", "getWirelessApInfoFromBaseIndex", new String[]{"baseIndex["+nIndex+"]"}, "Cursor is null.");
      }
    }
    catch (NullPointerException e)
    {
      if (tCursor != null)
      {
        tCursor.close();
      }
      
      Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "getWirelessApInfoFromBaseIndex", new String[]{"baseIndex["+nIndex+"]"}, "ContentResolver or Cursor.getString result is null.");
      // Unchecked exceptions are rethrown after logging, so callers must still expect them even
      // though null is returned for the soft failures.
      throw new NullPointerException(e.toString());
    }
    catch (IllegalArgumentException e)
    {
      if (tCursor != null)
      {
        tCursor.close();
      }
      
      Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "getWirelessApInfoFromBaseIndex", new String[]{"baseIndex["+nIndex+"]"}, "Projection argument of query is null.");
      throw new IllegalArgumentException(e.toString());
    }
    catch (SQLiteException e)
    {
      if (tCursor != null)
      {
        tCursor.close();
      }
      
      Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "getWirelessApInfoFromBaseIndex", new String[]{"baseIndex["+nIndex+"]"}, "Column name of projection or selection is not exist.");
      throw new SQLiteException(e.toString());
    }


    // Null or a non-empty list; callers must check for null before iterating.
    return tReturnWirelessApInfoDataList;
  }
  
  /**
   * 指定したSSIDの情報を取得します。
   * 
   * @param cr ContentResolver
   * @param sSsid 取得したい情報のSSID
   * @return 指定したSSIDに対応する無線AP情報のリスト
   * @throws NullPointerException ContentResolver.query結果、もしくはCursor.getString結果がnullの場合
   * @throws IllegalArgumentException ContentResolver.queryの第一引数がnullの場合
   * @throws SQLiteException ContentResolver.queryの第二,第三引数のカラムが存在しない場合
   */
  public static List<WirelessApInfo.WirelessApInfoData> getWirelessApInfoFromSsid(ContentResolver cr, String sSsid) throws NullPointerException, IllegalArgumentException, SQLiteException
  {
    Cursor tCursor = null;
    List<WirelessApInfo.WirelessApInfoData> tReturnWirelessApInfoDataList = null;
    
    try
    {
      // The SSID is bound as a selection argument and matched by equality, so quotes or other
      // special characters in it need no escaping.
      tCursor = cr.query(WirelessApInfo.CONTENT_URI, null, "ssid=?", new String[]{sSsid}, null);
      
      if (tCursor != null)
      {
        // A positive count means at least one access point row carries this SSID.
        if (tCursor.getCount() > 0)
        {
          tCursor.moveToFirst();
          
          tReturnWirelessApInfoDataList = new ArrayList<WirelessApInfo.WirelessApInfoData>();
          
          do
          {
            WirelessApInfo.WirelessApInfoData tTemp = new WirelessApInfoData();
            
            // Same positional mapping as the other readers, so several rows with one SSID but
            // different MACs come back as separate entries.
            tTemp.mId = tCursor.getInt(0);
            tTemp.mBaseIndex = tCursor.getInt(1);
            tTemp.mSsid = tCursor.getString(2);
            tTemp.mMacAddress = tCursor.getString(3);
                        
            tReturnWirelessApInfoDataList.add(tTemp);
          }
          while(tCursor.moveToNext());
        }
        else
        {
          // The SSID itself is placed in the log arguments, e.g. ssid[Home].
          Logger.utilityWarning(CLASS_LOG_TAG, "0102", "getWirelessApInfoFromSsid", new String[]{"ssid["+sSsid+"]"}, "Cursor.getCount result is 0.");
        }
        
        // The cursor is released before returning, whether or not any row matched.
        tCursor.close();
      }
      else
      {
        // Logged under code 0103; the method then returns null.
        Logger.utilityError(CLASS_LOG_TAG, "0103", "getWirelessApInfoFromSsid", new String[]{"ssid["+sSsid+"]"}, "Cursor is null.");
      }
    }
    catch (NullPointerException e)
    {
      if (tCursor != null)
      {
        tCursor.close();
      }
      
      Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "getWirelessApInfoFromSsid", new String[]{"ssid["+sSsid+"]"}, "ContentResolver or Cursor.getString result is null.");
      // The exception is rebuilt from the original's text after the cursor is closed and the SSID
      // is logged.
      throw new NullPointerException(e.toString());
    }
    catch (IllegalArgumentException e)
    {
      if (tCursor != null)
      {
        tCursor.close();
      }
      
      Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "getWirelessApInfoFromSsid", new String[]{"ssid["+sSsid+"]"}, "Projection argument of query is null.");
      throw new IllegalArgumentException(e.toString());
    }
    catch (SQLiteException e)
    {
      if (tCursor != null)
      {
        tCursor.close();
      }
      
      Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "getWirelessApInfoFromSsid", new String[]{"ssid["+sSsid+"]"}, "Column name of projection or selection is not exist.");
      throw new SQLiteException(e.toString());
    }

    // Null for no match or a null cursor, otherwise one entry per matching row.
    return tReturnWirelessApInfoDataList;
  }

  /**
   * 指定したMACアドレスの情報を取得します。
   * 
   * @param cr ContentResolver
   * @param sMacAddress 取得したい情報のMACアドレス
   * @return 指定したMACアドレスに対応する無線AP情報のリスト
   * @throws NullPointerException ContentResolver.query結果、もしくはCursor.getString結果がnullの場合
   * @throws IllegalArgumentException ContentResolver.queryの第一引数がnullの場合
   * @throws SQLiteException ContentResolver.queryの第二,第三引数のカラムが存在しない場合
   */
  public static List<WirelessApInfo.WirelessApInfoData> getWirelessApInfoFromMacAddress(ContentResolver cr, String sMacAddress) throws NullPointerException, IllegalArgumentException, SQLiteException
  {
    Cursor tCursor = null;
    List<WirelessApInfo.WirelessApInfoData> tReturnWirelessApInfoDataList = null;
    
    try
    {
      // Matching is plain equality on the stored text, so the MAC must be given in the same form
      // in which it was saved.
      tCursor = cr.query(WirelessApInfo.CONTENT_URI, null, "macaddress=?", new String[]{sMacAddress}, null);
      
      if (tCursor != null)
      {
        // Zero rows means no slot currently holds this MAC address.
        if (tCursor.getCount() > 0)
        {
          tCursor.moveToFirst();
          
          tReturnWirelessApInfoDataList = new ArrayList<WirelessApInfo.WirelessApInfoData>();
          
          do
          {
            WirelessApInfo.WirelessApInfoData tTemp = new WirelessApInfoData();
            
            // Every matching row is copied into its own object; the cursor itself is not handed
            // out.
            tTemp.mId = tCursor.getInt(0);
            tTemp.mBaseIndex = tCursor.getInt(1);
            tTemp.mSsid = tCursor.getString(2);
            tTemp.mMacAddress = tCursor.getString(3);
                        
            tReturnWirelessApInfoDataList.add(tTemp);
          }
          while(tCursor.moveToNext());
        }
        else
        {
          // Logged as a warning with the MAC in the argument list; the result stays null.
          Logger.utilityWarning(CLASS_LOG_TAG, "0102", "getWirelessApInfoFromMacAddress", new String[]{"macAddress["+sMacAddress+"]"}, "Cursor.getCount result is 0.");
        }
        
        // Closed only after the loop has copied every field it needs.
        tCursor.close();
      }
      else
      {
        Logger.utilityError(CLASS_LOG_TAG, "0103", "getWirelessApInfoFromMacAddress", new String[]{"macAddress["+sMacAddress+"]"}, "Cursor is null.");
      }
    }
    catch (NullPointerException e)
    {
      if (tCursor != null)
      {
        tCursor.close();
      }
      
      Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "getWirelessApInfoFromMacAddress", new String[]{"macAddress["+sMacAddress+"]"}, "ContentResolver or Cursor.getString result is null.");
      // Same close, log and rethrow handling as the other readers.
      throw new NullPointerException(e.toString());
    }
    catch (IllegalArgumentException e)
    {
      if (tCursor != null)
      {
        tCursor.close();
      }
      
      Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "getWirelessApInfoFromMacAddress", new String[]{"macAddress["+sMacAddress+"]"}, "Projection argument of query is null.");
      throw new IllegalArgumentException(e.toString());
    }
    catch (SQLiteException e)
    {
      if (tCursor != null)
      {
        tCursor.close();
      }
      
      Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "getWirelessApInfoFromMacAddress", new String[]{"macAddress["+sMacAddress+"]"}, "Column name of projection or selection is not exist.");
      throw new SQLiteException(e.toString());
    }

    // Null when nothing matched, otherwise the copied rows.
    return tReturnWirelessApInfoDataList;
  }
 
  /**
   * 引数で指定されたデータを、設定データベースに設定します。
   * 
   * @param cr ContentResolver
   * @param iID 設定先のID
   * @param data 設定値
   * @return boolean 設定処理成否結果
   * @throws NullPointerException ContentResolver.updateがnullの場合
   * @throws IllegalArgumentException ContentResolver.updateの第一引数がnullの場合
   * @throws SQLiteException ContentResolver.updateの第二,第三引数のカラムが存在しない場合
   */
  public static boolean setWirelessApInfo(ContentResolver cr, int iID, WirelessApInfoData data) throws NullPointerException, IllegalArgumentException, SQLiteException
  {
    // The initial value is always overwritten when the update returns; on failure an exception
    // leaves the method instead.
    boolean bReturn = true;
    
    try
    {
      ContentValues tUpdateValue = new ContentValues();
      
      // A null data throws NullPointerException here, inside the try, so the first catch logs it
      // and rethrows it.
      tUpdateValue.put("baseindex", data.mBaseIndex);
      tUpdateValue.put("ssid", data.mSsid);
      tUpdateValue.put("macaddress", data.mMacAddress);
      
      // Writes all three data columns of the row whose _id equals iID; the id itself is never
      // changed, and an id with no row updates 0 rows.
      int iResult = cr.update(WirelessApInfo.CONTENT_URI, tUpdateValue, "_id=?", new String[]{String.valueOf(iID)});
      
      // Exactly one updated row counts as success; 0, or more than one, gives false.
      bReturn = (iResult == 1) ? true : false;
    }
    catch (NullPointerException e)
    {
      // data appears in the log through its toString.
      Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "setWirelessApInfo", new String[]{"id["+iID+"]", "value["+data+"]"}, "ContentResolver is null.");
      throw new NullPointerException(e.toString());
    }
    catch (IllegalArgumentException e)
    {
      Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "setWirelessApInfo", new String[]{"id["+iID+"]", "value["+data+"]"}, "Projection argument of query is null.");
      throw new IllegalArgumentException(e.toString());
    }
    catch (SQLiteException e)
    {
      Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "setWirelessApInfo", new String[]{"id["+iID+"]", "value["+data+"]"}, "Column name of projection or selection is not exist.");
      throw new SQLiteException(e.toString());
    }

    return bReturn;
  }
  
  /**
   * 引数で指定されたデータを、設定データベースに設定します。
   * 
   * @param cr ContentResolver
   * @param iID 設定先のID
   * @param iBaseIndex ベースインデックス
   * @param sSsid SSID
   * @param sMacAddress MACアドレス
   * @return boolean 設定処理成否結果
   * @throws NullPointerException ContentResolver.updateがnullの場合
   * @throws IllegalArgumentException ContentResolver.updateの第一引数がnullの場合
   * @throws SQLiteException ContentResolver.updateの第二,第三引数のカラムが存在しない場合
   */
  public static boolean setWirelessApInfo(ContentResolver cr, int iID, int iBaseIndex, String sSsid, String sMacAddress) throws NullPointerException, IllegalArgumentException, SQLiteException
  {
    // Same update as the WirelessApInfoData overload, with the three values passed separately;
    // every path that reaches the return assigns this flag.
    boolean bReturn = false;
    
    try
    {
      ContentValues tUpdateValue = new ContentValues();
      
      tUpdateValue.put("baseindex", iBaseIndex);
      tUpdateValue.put("ssid", sSsid);
      tUpdateValue.put("macaddress", sMacAddress);
      
      // Targets a single id, so the base index written here need not match the block of ids that
      // getAdditionalPosition would pick.
      int iResult = cr.update(WirelessApInfo.CONTENT_URI, tUpdateValue, "_id=?", new String[]{String.valueOf(iID)});
      
      // True only when exactly one row was changed.
      bReturn = (iResult == 1) ? true : false;
    }
    catch (NullPointerException e)
    {
      // All four arguments are logged so the failed write can be traced.
      Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "setWirelessApInfo", new String[]{"id["+iID+"]", "baseIndex["+iBaseIndex+"]", "ssid["+sSsid+"]", "macAddress["+sMacAddress+"]"}, "ContentResolver is null.");
      throw new NullPointerException(e.toString());
    }
    catch (IllegalArgumentException e)
    {
      Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "setWirelessApInfo", new String[]{"id["+iID+"]", "baseIndex["+iBaseIndex+"]", "ssid["+sSsid+"]", "macAddress["+sMacAddress+"]"}, "Projection argument of query is null.");
      throw new IllegalArgumentException(e.toString());
    }
    catch (SQLiteException e)
    {      
      Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "setWirelessApInfo", new String[]{"id["+iID+"]", "baseIndex["+iBaseIndex+"]", "ssid["+sSsid+"]", "macAddress["+sMacAddress+"]"}, "Column name of projection or selection is not exist.");
      throw new SQLiteException(e.toString());
    }

    // False when no row had this id.
    return bReturn;
  }

  /**
   * 引数で指定されたデータを、設定データベースに追加します。
   * 
   * @param cr ContentResolver
   * @param data データ
   * @return boolean 追加処理成否結果
   * @throws NullPointerException ContentResolver.updateまたは、ContentResolver.queryがnullの場合
   * @throws IllegalArgumentException ContentResolver.updateまたは、ContentResolver.queryの第一引数がnullの場合
   * @throws SQLiteException ContentResolver.updateまたは、ContentResolver.queryの第二,第三引数のカラムが存在しない場合
   */
  public static boolean addWirelessApInfo(ContentResolver cr, WirelessApInfoData data) throws NullPointerException, IllegalArgumentException, SQLiteException
  {
    // Stays false unless a free slot is found and exactly one row is then updated.
    boolean bReturn = false;
    int iResult = 0;
    
    // Called outside the try, so exceptions from the slot search propagate without this method's
    // logging, having been logged inside getAdditionalPosition; a null data fails here with a
    // NullPointerException that this method does not log.
    int tAddPosition = getAdditionalPosition(cr, data.mBaseIndex);
    
    // Logs the chosen row id, or -1 when the base index has no free slot.
    Logger.i(CLASS_LOG_TAG, String.valueOf(tAddPosition));
    
    // -1 means no cleared row exists in the base index's block of ten ids, so nothing is written
    // and false is returned.
    if (tAddPosition == -1)
    {
      Logger.utilityError(CLASS_LOG_TAG, "0104", "getNumber", new String[]{"data["+data+"]"}, "Additional possible point is not exist.");
      bReturn = false;
    }
    else
    {
      try
      {
        ContentValues tUpdateValue = new ContentValues();
        
        tUpdateValue.put("baseindex", data.mBaseIndex);
        tUpdateValue.put("ssid", data.mSsid);
        tUpdateValue.put("macaddress", data.mMacAddress);
        
        // Overwrites the free slot by id, e.g. base index 2 may be given row 13; the number of
        // rows in the table does not change.
        iResult = cr.update(WirelessApInfo.CONTENT_URI, tUpdateValue, "_id=?", new String[]{String.valueOf(tAddPosition)});
      }
      catch (NullPointerException e)
      {
        Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "addWirelessApInfo", new String[]{"data["+data+"]"}, "ContentResolver is null.");
        throw new NullPointerException(e.toString());
      }
      catch (IllegalArgumentException e)
      {
        Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "addWirelessApInfo", new String[]{"data["+data+"]"}, "Projection argument of query is null.");
        throw new IllegalArgumentException(e.toString());
      }
      catch (SQLiteException e)
      {
        Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "addWirelessApInfo", new String[]{"data["+data+"]"}, "Column name of projection or selection is not exist.");
        throw new SQLiteException(e.toString());
      }
      
      // Only a single updated row counts as a successful add.
      if (iResult == 1)
      {
        bReturn = true;
      }
    }

    return bReturn;
  }
  
  /**
   * Same slot-reuse add as the WirelessApInfoData overload, with the three values passed
   * separately: it finds a cleared row in the block of ids for iBaseIndex, writes into it by id,
   * and returns true only when one row changed; -1 from the search gives false without touching
   * the table.
   */
  public static boolean addWirelessApInfo(ContentResolver cr, int iBaseIndex, String sSsid, String sMacAddress) throws NullPointerException, IllegalArgumentException, SQLiteException
  {
    boolean bReturn = false;

    // Search exceptions propagate from here unwrapped, after being logged in
    // getAdditionalPosition.
    int tAddPosition = getAdditionalPosition(cr, iBaseIndex);
   
    if (tAddPosition == -1)
    {
      // No free slot: logged under code 0104, and false is returned.
      Logger.utilityError(CLASS_LOG_TAG, "0104", "getNumber", new String[]{"baseIndex["+iBaseIndex+"]", "ssid["+sSsid+"]", "macAddress["+sMacAddress+"]"}, "Additional possible point is not exist.");
      bReturn = false;
    }
    else
    {
      try
      {
        ContentValues tUpdateValue = new ContentValues();
        
        tUpdateValue.put("baseindex", iBaseIndex);
        tUpdateValue.put("ssid", sSsid);
        tUpdateValue.put("macaddress", sMacAddress);
        
        // The id comes from the search, so the row written always lies inside the block for
        // iBaseIndex.
        int iResult  = cr.update(WirelessApInfo.CONTENT_URI, tUpdateValue, "_id=?", new String[]{String.valueOf(tAddPosition)});
        bReturn = (iResult == 1) ? true : false;
      }
      catch (NullPointerException e)
      {
        Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "addWirelessApInfo", new String[]{"baseIndex["+iBaseIndex+"]", "ssid["+sSsid+"]", "macAddress["+sMacAddress+"]"}, "ContentResolver is null.");
        throw new NullPointerException(e.toString());
      }
      catch (IllegalArgumentException e)
      {
        Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "addWirelessApInfo", new String[]{"baseIndex["+iBaseIndex+"]", "ssid["+sSsid+"]", "macAddress["+sMacAddress+"]"}, "Projection argument of query is null.");
        throw new IllegalArgumentException(e.toString());
      }
      catch (SQLiteException e)
      {
        Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "addWirelessApInfo", new String[]{"baseIndex["+iBaseIndex+"]", "ssid["+sSsid+"]", "macAddress["+sMacAddress+"]"}, "Column name of projection or selection is not exist.");
        throw new SQLiteException(e.toString());
      }
     
    }

    return bReturn;
  }
  
  /**
   * 指定したベースインデックスの情報の件数を取得します。
   * 
   * @param cr ContentResolver
   * @param id ベースインデックス
   * @return int 該当件数
   * @throws NullPointerException ContentResolver.queryがnullの場合
   * @throws IllegalArgumentException ContentResolver.queryの第一引数がnullの場合
   * @throws SQLiteException ContentResolver.queryの第二,第三引数のカラムが存在しない場合
   */
  public static int getWirelessApInfoCount(ContentResolver cr, int id)
  {
    // Returned as 0 when the cursor is null or empty.
    int tMax = 0;
    Cursor tCursor = null;
    
    try
    {
      // The COUNT(*) projection asks for a single row holding the number of rows with that base
      // index, e.g. 3 when three slots carry it; passing 0 counts the free slots.
      tCursor = cr.query(WirelessApInfo.CONTENT_URI, new String[]{"COUNT(*)"}, "baseindex=?", new String[]{String.valueOf(id)}, null);
      
      if (tCursor != null)
      {
        tMax = 0;

        // A count query normally returns one row even when the count is 0; the else branch covers
        // a provider that returns none.
        if (tCursor.getCount() > 0)
        {
          tCursor.moveToFirst();

          // Reads the count from the only column of the only row.
          tMax = tCursor.getInt(0);
        }
        else
        {
          Logger.utilityWarning(CLASS_LOG_TAG, "0102", "getWirelessApInfoCount", new String[]{"id["+id+"]"}, "Cursor.getCount result is 0.");
        }
        
        // Closed right after the single value is read.
        tCursor.close();
      }
      else
      {
        Logger.utilityError(CLASS_LOG_TAG, "0103", "getWirelessApInfoCount", new String[]{"id["+id+"]"}, "Cursor is null.");
      }
    }
    catch (NullPointerException e)
    {
      if (tCursor != null)
      {
        tCursor.close();
      }
      
      Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "getWirelessApInfoCount", new String[]{"id["+id+"]"}, "ContentResolver or Cursor.getString result is null.");
      // Although the signature declares no exceptions, these unchecked ones still reach the caller
      // after logging.
      throw new NullPointerException(e.toString());
    }
    catch (IllegalArgumentException e)
    {
      if (tCursor != null)
      {
        tCursor.close();
      }
      
      Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "getWirelessApInfoCount", new String[]{"id["+id+"]"}, "Projection argument of query is null.");
      throw new IllegalArgumentException(e.toString());
    }
    catch (SQLiteException e)
    {
      if (tCursor != null)
      {
        tCursor.close();
      }
      
      Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "getWirelessApInfoCount", new String[]{"id["+id+"]"}, "Column name of projection or selection is not exist.");
      throw new SQLiteException(e.toString());
    }
    
    // The count, or 0 when the cursor was null or empty.
    return tMax;
  }
  
  /**
   * 指定したIDの情報をクリアにし、追加可能位置にします。
   * 
   * @param cr ContentResolver
   * @param nIndex クリアする情報のID
   * @return boolean 処理成否結果
   * @throws NullPointerException ContentResolver.updateがnullの場合
   * @throws IllegalArgumentException ContentResolver.updateの第一引数がnullの場合
   * @throws SQLiteException ContentResolver.updateの第二,第三引数のカラムが存在しない場合
   */
  public static boolean clear(ContentResolver cr, int nIndex) throws NullPointerException, IllegalArgumentException, SQLiteException
  {
    // Overwritten by the update result; only an exception skips that assignment.
    boolean bReturn = true;
    
    try
    {
      ContentValues tUpdateValue = new ContentValues();
      
      // Base index 0 with the default SSID and MAC are exactly the values getAdditionalPosition
      // searches for, so the row becomes a free slot for later adds instead of being deleted.
      tUpdateValue.put("baseindex", 0L);
      tUpdateValue.put("ssid", WirelessApInfo.SSID_DEFAULT_VALUE);
      tUpdateValue.put("macaddress", WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE);
      
      // Resets only the row whose _id equals nIndex; despite the parameter name, this is a row id,
      // not a base index.
      int iResult = cr.update(WirelessApInfo.CONTENT_URI, tUpdateValue, "_id=?", new String[]{String.valueOf(nIndex)});
      
      // False when no row had that id.
      bReturn = (iResult == 1) ? true : false;
    }
    catch (NullPointerException e)
    {
      // Same log and rethrow pattern; there is no cursor to close here.
      Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "clear", new String[]{"id["+nIndex+"]"}, "ContentResolver is null.");
      throw new NullPointerException(e.toString());
    }
    catch (IllegalArgumentException e)
    {
      Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "clear", new String[]{"id["+nIndex+"]"}, "Projection argument of query is null.");
      throw new IllegalArgumentException(e.toString());
    }
    catch (SQLiteException e)
    {
      Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "clear", new String[]{"id["+nIndex+"]"}, "Column name of projection or selection is not exist.");
      throw new SQLiteException(e.toString());
    }

    return bReturn;
  }
  
  /**
   * 指定したベースインデックスの情報をクリアにし、追加可能位置にします。
   * 
   * @param cr ContentResolver
   * @param iBaseIndex baseIndex
   * @return 該当位置つぶし件数
   */
  public static int clearByBaseIndex(ContentResolver cr, int iBaseIndex) throws NullPointerException, IllegalArgumentException, SQLiteException
  {
    int iResult = 0;
    
    try
    {
      ContentValues tUpdateValue = new ContentValues();
      
      // Same free-slot markers as clear, applied to every row with the given base index.
      tUpdateValue.put("baseindex", 0L);
      tUpdateValue.put("ssid", WirelessApInfo.SSID_DEFAULT_VALUE);
      tUpdateValue.put("macaddress", WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE);
      
      // Resets every row carrying iBaseIndex, wherever its id lies, and returns how many were
      // changed; passing 0 rewrites rows that are already free.
      iResult = cr.update(WirelessApInfo.CONTENT_URI, tUpdateValue, "baseindex=?", new String[]{String.valueOf(iBaseIndex)});
    }
    catch (NullPointerException e)
    {
      // Logged under the method name clear, with the base index as its argument.
      Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "clear", new String[]{"baseIndex["+iBaseIndex+"]"}, "ContentResolver is null.");
      throw new NullPointerException(e.toString());
    }
    catch (IllegalArgumentException e)
    {
      Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "clear", new String[]{"baseIndex["+iBaseIndex+"]"}, "Projection argument of query is null.");
      throw new IllegalArgumentException(e.toString());
    }
    catch (SQLiteException e)
    {
      Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "clear", new String[]{"baseIndex["+iBaseIndex+"]"}, "Column name of projection or selection is not exist.");
      throw new SQLiteException(e.toString());
    }

    // 0 means no row carried the base index.
    return iResult;
  }
  
  /**
   * 全ての情報をクリアにし、追加可能位置にします。
   * 
   * @param cr ContentResolver
   * @return boolean SQL実行結果
   * @throws NullPointerException ContentResolver.updateがnullの場合
   * @throws IllegalArgumentException ContentResolver.updateの第一引数がnullの場合
   * @throws SQLiteException ContentResolver.updateの第二,第三引数のカラムが存在しない場合
   */
  public static boolean allClear(ContentResolver cr) throws NullPointerException, IllegalArgumentException, SQLiteException
  {
    boolean bReturn = false;
    int tUpdateCount = 0;
    
    try
    {
      ContentValues tUpdateValue = new ContentValues();

      // Same free-slot values as the single-row clear.
      tUpdateValue.put("baseindex", 0L);
      tUpdateValue.put("ssid", WirelessApInfo.SSID_DEFAULT_VALUE);
      tUpdateValue.put("macaddress", WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE);
      
      // Null selection and arguments update every row in the table; the count starts at 0, so
      // after this line it equals the number of rows changed.
      tUpdateCount += cr.update(WirelessApInfo.CONTENT_URI, tUpdateValue, null, null);
      
      // Logs how many rows were reset.
      Logger.d(CLASS_LOG_TAG, "updateCount["+tUpdateCount+"]");
      
      // True when at least one row was reset; an empty table gives false.
      bReturn = (tUpdateCount != 0) ? true: false;
    }
    catch (NullPointerException e)
    {
      // There are no arguments to log, so null is passed in their place.
      Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "allClear", null, "ContentResolver is null.");
      throw new NullPointerException(e.toString());
    }
    catch (IllegalArgumentException e)
    {
      Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "allClear", null, "Projection argument of query is null.");
      throw new IllegalArgumentException(e.toString());
    }
    catch (SQLiteException e)
    {
      Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "allClear", null, "Column name of projection or selection is not exist.");
      throw new SQLiteException(e.toString());
    }

    return bReturn;
  }
  
  /**
   * 指定したベースインデックスの追加可能位置を取得します。
   * 
   * @param cr ContentResolver
   * @param nIndex ベースインデックス
   * @return int 追加可能位置（-1の場合は追加不可）
   * @throws NullPointerException ContentResolver.queryがnullの場合
   * @throws IllegalArgumentException ContentResolver.queryの第一引数がnullの場合
   * @throws SQLiteException ContentResolver.queryの第二,第三引数のカラムが存在しない場合
   */
  private static int getAdditionalPosition(ContentResolver cr, int nIndex) throws NullPointerException, IllegalArgumentException, SQLiteException
  {
    Cursor tCursor = null;
    // Stays -1 unless a free row is found.
    int tReturn = -1;
    // Each base index owns a block of ten consecutive row ids.
    int tAplCount = 10;
    // First id of the block: nIndex 1 gives 1, nIndex 3 gives 21.
    int tStartIndex = tAplCount * (nIndex - 1) + 1;
    // Last id of the block, inclusive because BETWEEN is used: nIndex 1 gives 10, nIndex 3 gives
    // 30; nIndex 0 gives the range -9 to 0.
    int tEndIndex = tAplCount * nIndex + 1 - 1;
    
    try
    {
      // The free-slot markers are the same defaults that clear, clearByBaseIndex and allClear
      // write.
      String tSsid = WirelessApInfo.SSID_DEFAULT_VALUE;
      String tMacAddress = WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;
      
      // Three fixed arguments (start, end, base index 0), plus one each for SSID and MAC when
      // their defaults are not null; a null default is matched with IS NULL instead, which takes
      // no argument.
      int tLength = 3;
      
      if (tSsid != null)
      {
        tLength++;
      }
      
      if (tMacAddress != null)
      {
        tLength++;
      }
      
      // Sized exactly to the number of ? placeholders in the selection, so no argument is left
      // unbound.
      String[] tSelectArg = new String[tLength];
      
      int tPosition = 0;
      // Arguments are added in the same order as their placeholders appear in the selection built
      // below.
      tSelectArg[tPosition++] = String.valueOf(tStartIndex);
      tSelectArg[tPosition++] = String.valueOf(tEndIndex);
      // Base index 0 marks a cleared row; the value binds as the string "0".
      tSelectArg[tPosition++] = String.valueOf(0L);
      
      if (tSsid != null)
      {
        tSelectArg[tPosition++] = tSsid;
      }
      
      if (tMacAddress != null)
      {
        tSelectArg[tPosition++] = tMacAddress;
      }
      
      // For example, nIndex 2 with non-null defaults selects rows with _id 11 to 20 whose base
      // index is 0 and whose SSID and MAC equal the defaults.
      tCursor = cr.query(WirelessApInfo.CONTENT_URI, null,
          "_id BETWEEN "+"? AND ?"+
          " AND baseindex=?"+
          " AND ssid" +
            ((tSsid == null) ? " IS NULL" : "=?") +
          " AND macaddress" +
            ((tMacAddress == null) ? " IS NULL" : "=?")
        , tSelectArg, null);

      if (tCursor != null)
      {
        // Reset so that an empty result still reports -1.
        tReturn = -1;

        if (tCursor.getCount() > 0)
        {
          tCursor.moveToFirst();

          // With no sort order, the first free row is whichever the provider returns first; column
          // 0 is read as the id, matching how the readers map column 0 to mId.
          tReturn = tCursor.getInt(0);
        }
        else
        {
          // No free slot in the block: logged as a warning, and -1 is kept.
          Logger.utilityWarning(CLASS_LOG_TAG, "0102", "getNumber", null, "Cursor.getCount result is 0.");
        }
        
        tCursor.close();
      }
      else
      {
        // A null cursor also leaves -1, so the add methods treat it the same as a full block.
        Logger.utilityError(CLASS_LOG_TAG, "0103", "getAdditionalPosition", null, "Cursor is null.");
      }
    }
    catch (NullPointerException e)
    {
      // Closed before rethrowing, as in the public readers.
      if (tCursor != null)
      {
        tCursor.close();
      }
      Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "getAdditionalPosition", null, "ContentResolver or Cursor.getString result is null.");
      throw new NullPointerException(e.toString());
    }
    catch (IllegalArgumentException e)
    {
      if (tCursor != null)
      {
        tCursor.close();
      }
      
      Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "getAdditionalPosition", null, "Projection argument of query is null.");
      throw new IllegalArgumentException(e.toString());
    }
    catch (SQLiteException e)
    {
      if (tCursor != null)
      {
        tCursor.close();
      }
      
      Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "getAdditionalPosition", null, "Column name of projection or selection is not exist.");
      throw new SQLiteException(e.toString());
    }

    // A row id within the block, or -1 when no slot is free or the cursor was null.
    return tReturn;
  }

  /**
   * 指定した条件の情報を更新します。
   * 
   * @param cr ContentResolver
   * @param values ContentValues
   * @param where 更新トリガとなるWhere句
   * @param selectionArgs ?の指定値
   * @return int 更新件数
   * @throws NullPointerException ContentResolver.updateがnullの場合
   * @throws IllegalArgumentException ContentResolver.updateの第一引数がnullの場合
   * @throws SQLiteException ContentResolver.updateの第二,第三引数のカラムが存在しない場合
   */
  public static int update(ContentResolver cr, ContentValues values, String where, String[] selectionArgs) throws NullPointerException, IllegalArgumentException, SQLiteException
  {
    // Passes straight through with no logging or exception wrapping, unlike the methods above; the
    // caller builds where and its arguments.
    return cr.update(WirelessApInfo.CONTENT_URI, values, where, selectionArgs);
  }
  
  /**
   * 指定した条件の情報を削除します。
   * 
   * @param cr ContentResolver
   * @param where 削除対象となるWhere句
   * @param selectionArgs ?の指定値
   * @return int 削除件数
   * @throws NullPointerException ContentResolver.deleteがnullの場合
   * @throws IllegalArgumentException ContentResolver.deleteの第一引数がnullの場合
   * @throws SQLiteException ContentResolver.deleteの第二,第三引数のカラムが存在しない場合
   */
  public static int delete(ContentResolver cr, String where, String[] selectionArgs) throws NullPointerException, IllegalArgumentException, SQLiteException
  {
    // Removes rows outright, unlike clear, which keeps the row as a free slot; a deleted row can
    // no longer be found by getAdditionalPosition.
    return cr.delete(WirelessApInfo.CONTENT_URI, where, selectionArgs);
  }
  
  /**
   * 情報を追加します。
   * 
   * @param cr ContentResolver
   * @param values ContentValues
   * @return Uri 結果
   * @throws NullPointerException ContentResolver.insertがnullの場合
   * @throws IllegalArgumentException ContentResolver.insertの第一引数がnullの場合
   * @throws SQLiteException ContentResolver.insertの第二引数のカラムが存在しない場合
   */
  public static Uri insert(ContentResolver cr, ContentValues values) throws NullPointerException, IllegalArgumentException, SQLiteException
  {
    // Adds a new row, whereas addWirelessApInfo reuses a cleared row through update; the returned
    // Uri comes from the provider.
    return cr.insert(WirelessApInfo.CONTENT_URI, values);
  }
  
  /**
   * 情報を検索します。
   * 
   * @param cr ContentResolver
   * @param projection 取得するカラム
   * @param selection 検索条件
   * @param selectionArgs ?の指定値
   * @param sortOrder 並び順
   * @return Cursor 結果
   * @throws NullPointerException ContentResolver.queryがnullの場合
   * @throws IllegalArgumentException ContentResolver.queryの第一引数がnullの場合
   * @throws SQLiteException ContentResolver.queryの第二,第三引数のカラムが存在しない場合
   */
  public static Cursor query(ContentResolver cr, String[] projection, String selection, String[] selectionArgs, String sortOrder) throws NullPointerException, IllegalArgumentException, SQLiteException
  {
    // The caller owns the returned cursor and must close it; it can be null, as the readers above
    // check.
    return cr.query(WirelessApInfo.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
  }
}
