/*
 * Stores one text entry per key in the ai_history table through a lazily created singleton. Writes
 * go through insertOrUpdateTitle, which packs the key and text into an AiHistoryArg and passes it
 * to an AiHistoryHandler, with AiHistoryAsyncOperator as the custom listener. onCustomStart then
 * looks up the stored row and either inserts a new one or overwrites its content. Reads and
 * deletes by key run synchronously on the calling thread. Both paths use the one writable
 * SQLiteDatabase object that the constructor hands to the handler. The handler's onCustomComplete
 * forwards results to a listener carried in the argument, when one is set.
 */
package com.lenovo.browser.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;

public final class LeAiHistorySqlOperator {

  private static final String TBL_NAME = "ai_history";
  private static final String TBL_FIELD_ID = "_id";
  private static final String TBL_FIELD_CONTENT = "content";
  private static final String TBL_FIELD_LENOVO_ID = "lenovo_id";

  private static final int TOKEN_DELETE_CLEAR = 202;
  private static final int TOKEN_INSERT_OR_UPDATE_TITLE = 203;

  // 异步控制Handle
  private AiHistoryHandler mSQLiteDbAsync = null;
  // 同步控制db
  private SQLiteDatabase mSQLiteDbSync = null;
  private AiHistoryAsyncOperator mAiHistoryAsyncOperator = null;

  private static LeAiHistorySqlOperator sInstance = null;

  /**
   * Creates the instance lazily. Only a main-thread call stores it in sInstance. On any other
   * thread, creating the shared instance is posted to the UI thread, and a looper is prepared for
   * the calling thread if it has none. That thread then gets a separate, unshared instance. So
   * off-main callers may receive a different object on each call until the posted task has run.
   */
  public static synchronized LeAiHistorySqlOperator getInstance() {
    if (sInstance == null) {
      if (Looper.myLooper() != Looper.getMainLooper()) {
        LeSafeRunnable task = new LeSafeRunnable() {

          @Override
          public void runSafely() {
            sInstance = new LeAiHistorySqlOperator();
          }

        };
        LeControlCenter.getInstance().postToUiThread(task);
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        return new LeAiHistorySqlOperator();
      } else {
        sInstance = new LeAiHistorySqlOperator();
      }
    }
    return sInstance;
  }

  /**
   * The handler is built on the same SQLiteDatabase object used for synchronous reads and deletes,
   * so both paths work on one database handle.
   */
  private LeAiHistorySqlOperator() {
    mSQLiteDbSync = LeBrowserSQLiteOpenHelper.getWritableDb();
    mSQLiteDbAsync = new AiHistoryHandler(mSQLiteDbSync);
    mAiHistoryAsyncOperator = new AiHistoryAsyncOperator();
  }


  /**
   * Returns the first row stored under the key, or null when the key is empty or nothing matches;
   * convertCursorToModel closes the cursor.
   */
  private LeAiHistorySqlModel getModelByLenovoId(SQLiteDatabase sqlDb, String lenovoId) {
    LeAiHistorySqlModel model = null;
    Cursor cursor;
    if (!TextUtils.isEmpty(lenovoId)) {
      cursor = sqlDb.query(TBL_NAME, null, TBL_FIELD_LENOVO_ID + "=?", new String[]{lenovoId}, null, null, null);
      model = convertCursorToModel(cursor);
    }
    return model;
  }

  private LeAiHistorySqlModel[] convertCursorToModels(Cursor cursor) {
    LeAiHistorySqlModel[] models = null;
    if (cursor != null) {
      try {
        int count = cursor.getCount();
        models = new LeAiHistorySqlModel[count];
        if (count > 0) {
          int cursorId = cursor.getColumnIndex(TBL_FIELD_ID);
          int cursorContent = cursor.getColumnIndex(TBL_FIELD_CONTENT);
          int cursorLenovoId = cursor.getColumnIndex(TBL_FIELD_LENOVO_ID);
          for (int i = 0; i < count; i++) {
            cursor.moveToNext();
            LeAiHistorySqlModel model = new LeAiHistorySqlModel();
            model.setId(cursor.getLong(cursorId));
            model.setContent(cursor.getString(cursorContent));
            model.setLenovoId(cursor.getString(cursorLenovoId));
            models[i] = model;
          }
        }
        cursor.close();
      } catch (Exception e) {
      }
    }
    return models;
  }

  /**
   * Reads only the first row. An empty cursor yields null, and the cursor is closed whenever it is
   * non-null. Only the content column is checked for being absent (index -1); the id and key
   * columns are read unchecked.
   */
  private LeAiHistorySqlModel convertCursorToModel(Cursor cursor) {
    LeAiHistorySqlModel model = null;
    if (cursor != null) {
      int count = cursor.getCount();
      if (count > 0) {
        model = new LeAiHistorySqlModel();
        int idColumn = cursor.getColumnIndex(TBL_FIELD_ID);
        int contentColumn = cursor.getColumnIndex(TBL_FIELD_CONTENT);
        int lenovoIdColumn = cursor.getColumnIndex(TBL_FIELD_LENOVO_ID);
		cursor.moveToFirst();
        model.setId(cursor.getLong(idColumn));
        if (contentColumn != -1)
          model.setContent(cursor.getString(contentColumn));
        model.setLenovoId(cursor.getString(lenovoIdColumn));
      }
      cursor.close();
    }
    return model;
  }

  private final class AiHistoryArg {
    private int mType;
    private Message mMsg;
    private LeAiHistorySqlModel mModel;
    private LeAiHistorySqlModel[] mModels;
    private LeSqlOperatorListener mSqlListener;
  }

  private class AiHistoryAsyncOperator implements LeSQLiteAsyncHandler.CustomListener {
    private SQLiteDatabase mSqliteDb = null;

    public AiHistoryAsyncOperator() {
    }

    /**
     * Runs the write for the argument built by insertOrUpdateTitle, then calls the listener's hook
     * with msg.obj cleared if a listener is attached. The given database is kept in mSqliteDb
     * because insertOrUpdateTitle reads it from there. Any exception, including a failed cast of
     * the cookie, is logged and null is returned.
     */
    @Override
    public Object onCustomStart(SQLiteDatabase sqlDb, Object cookie) {
      mSqliteDb = sqlDb;
      try {
        AiHistoryArg para = (AiHistoryArg) cookie;
        if (para.mType == TOKEN_INSERT_OR_UPDATE_TITLE) {
          insertOrUpdateTitle(para.mModel);
        }
        if (para.mSqlListener != null) {
          para.mMsg.obj = null;
          para.mSqlListener.onSqlOperatorHook(para.mMsg);
        }
      } catch (Exception e) {
        LeLog.e(e);
      }
      return null;
    }

    /**
     * Upsert by key. With no stored row, content and key are inserted; otherwise only content is
     * overwritten on the stored row's _id. Example: a first call for key K with text A inserts a
     * row, and a later call for K with text B leaves that one row holding B.
     */
    private void insertOrUpdateTitle(LeAiHistorySqlModel model) {
      LeAiHistorySqlModel storedHistory = getModelByLenovoId(mSqliteDb, model.getLenovoId());
      ContentValues values = new ContentValues();
      values.put(TBL_FIELD_CONTENT, model.getContent());
      if (storedHistory == null) {
        values.put(TBL_FIELD_LENOVO_ID, model.getLenovoId());
        mSqliteDb.insert(TBL_NAME, null, values);
      } else {
        // The id is a long, so concatenating it puts a plain numeric literal into the WHERE
        // clause.
        String where = TBL_FIELD_ID + "=" + storedHistory.getId();
        mSqliteDb.update(TBL_NAME, values, where, null);
      }
    }

  }

  public class AiHistoryHandler extends LeSQLiteAsyncHandler {
    public AiHistoryHandler(SQLiteDatabase db) {
      super(db);
    }

    @Override
    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
    }

    @Override
    public void onDeleteComplete(int token, Object cookie, int result) {
    }

    /**
     * Copies the results into the argument's message, when there is one, before telling the
     * listener the operation finished; with a null cookie or no listener nothing happens.
     */
    @Override
    public void onCustomComplete(int token, Object cookie, Object results) {
      AiHistoryArg para = (AiHistoryArg) cookie;
      if (para != null) {
        if (para.mSqlListener != null) {
          if (para.mMsg != null) {
            para.mMsg.obj = results;
          }
          para.mSqlListener.onSqlOperatorFinished(para.mMsg);
        }
      }
    }

  }

  /**
   * A null or empty key is dropped without queuing anything; otherwise the model travels as the
   * cookie and is cast back in onCustomStart.
   */
  public void insertOrUpdateTitle(String lenovoId, String title) {
    if (!TextUtils.isEmpty(lenovoId)) {
      LeAiHistorySqlModel model = new LeAiHistorySqlModel();
      model.setLenovoId(lenovoId);
      model.setContent(title);
      AiHistoryArg arg = new AiHistoryArg();
      arg.mModel = model;
      arg.mType = TOKEN_INSERT_OR_UPDATE_TITLE;
      mSQLiteDbAsync.startCustom(TOKEN_INSERT_OR_UPDATE_TITLE, null, mAiHistoryAsyncOperator, arg);
    }

  }

  /**
   * Returns the content of the first row stored under the key. It returns null for an empty key,
   * no match or a missing content column, and the cursor is closed on each of these paths.
   */
  public String getHistoryByLenovoId(String lenovoId) {
    if (!TextUtils.isEmpty(lenovoId)) {
      Cursor cursor = mSQLiteDbSync.query(TBL_NAME, null, TBL_FIELD_LENOVO_ID + "=?", new String[]{lenovoId}, null, null, null);
      if(cursor != null) {
    	  if(cursor.getCount() > 0) {
    		  int contentColumn = cursor.getColumnIndex(TBL_FIELD_CONTENT);
    		  cursor.moveToFirst();
    		  if (contentColumn != -1) {
                  String content = cursor.getString(contentColumn);
                  cursor.close();
                  return content;
              }
    	  }
    	  cursor.close();
      }
    }
    return null;
  }

  /**
   * Runs synchronously and returns the number of rows deleted. String.valueOf turns a null key
   * into the text "null", so a null argument only matches rows whose key is that literal text.
   */
  public int deleteSingleTitle(String lenovoId) {
    int ret = 0;
    String where = null;
    where = TBL_FIELD_LENOVO_ID + "=?";
    ret = mSQLiteDbSync.delete(LeAiHistorySqlOperator.TBL_NAME, where, new String[]{String.valueOf(lenovoId)});
    return ret;
  }

}
