/*
 * Runs one of several unrelated actions chosen by kind, casting target and payload to whatever
 * types that kind expects. Kinds 0 and 2 write and read a chat note through the Room DAO and leave
 * the result on the DatabaseController's chatNote field, and kind 1 inserts a MealDraft and keeps
 * the returned id in lastUpdatedId. Kind 3 dismisses a dialog and opens an offer fragment, kind 4
 * reloads a meal's draft and posts a rating update through the main-thread executor, and kind 5
 * starts a note upload. Any other kind acknowledges a billing purchase. Kinds 0 and 2 assert they
 * are off the main thread, so they must be run from a background executor.
 */
package fi.telretix.shye.controllers.database_controller;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import billing.BillingLifecycle;
import app.network.MultipartBuilder;
import androidx.room.util.CursorUtil;
import app.database.ChatNoteDao;
import app.meal.details.MealDetailsFragment;
import app.meal.details.MealNoteUploadTask;
import app.meal.details.RatingUpdater;
import fi.telretix.shye.MainActivity;
import logging.EventLogger;
import meal.ChatNote;
import meal.Meal2;
import meal.MealDraft;
import app.offer.OneHourOfferFragment;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import app.sharing.MainBaseActivity;


/**
 * A target or payload of the wrong type for the chosen kind fails with a ClassCastException only
 * when run is called, not at construction.
 */
public final class DatabaseActionRunnable implements Runnable {
    /**
     * Values 0 to 5 each have their own branch in run; every other value, negative ones included,
     * acknowledges a purchase.
     */
    public final int kind;
    /**
     * Its type depends on kind: a DatabaseController for 0 to 2, a Context for 3, a
     * MealDetailsFragment for 4, a MealNoteUploadTask for 5, otherwise a BillingLifecycle.
     */
    public final Object target;
    public final Object payload;

    public DatabaseActionRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            DatabaseController controller = (DatabaseController) this.target;
            ChatNote chatNote = (ChatNote) this.payload;
            ChatNoteDao dao = DatabaseController.database.chatNoteDao();
            ((RoomDatabase) dao.database).assertNotMainThread();
            ((RoomDatabase) dao.database).beginTransaction();
            long id;
            try {
                id = ((EntityInsertionAdapter) dao.inserter).insertAndReturnId(chatNote);
                ((RoomDatabase) dao.database).setTransactionSuccessful();
            } finally {
                ((RoomDatabase) dao.database).endTransaction();
            }
            // The insert returns the new row id; 0 or less is treated as failure, and then neither
            // chatNote.id nor controller.chatNote is changed.
            if (id <= 0L) {
                Log.w("ChatNote", "Failed to insert ChatNote");
            } else {
                // Writing the id back ties this object to the stored row, and only then does the
                // controller take it as its current note.
                chatNote.id = id;
                controller.chatNote = chatNote;
            }
        } else if (i == 1) {
            ((DatabaseController) this.target).lastUpdatedId = DatabaseController.database.drinkDao().insert((MealDraft) this.payload);
        } else if (i == 2) {
            DatabaseController controller = (DatabaseController) this.target;
            String chatId = (String) this.payload;
            ChatNoteDao dao = DatabaseController.database.chatNoteDao();
            // The query has one placeholder. A null chat id is bound as SQL NULL, and since NULL
            // is never equal to anything in SQL, that search finds no row and leaves chatNote
            // null.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM chat_notes WHERE chat_id=?", 1);
            if (chatId == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, chatId);
            }
            ((RoomDatabase) dao.database).assertNotMainThread();
            // The finally block below closes the cursor and releases the pooled query even if a
            // column lookup throws.
            Cursor cursor = DBUtil.query((RoomDatabase) dao.database, query, false, null);
            ChatNote chatNote;
            try {
                // getColumnIndexOrThrow throws IllegalArgumentException when the column is
                // missing, so a schema mismatch fails here and does not return partly filled data.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
                int mealDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "meal_date");
                int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                int fullNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fullname");
                int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
                int senderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender_id");
                int sentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sent");
                // Only the first matching row is read. Extra rows with the same chat id are
                // ignored, and with no match chatNote stays null.
                boolean hasRow = cursor.moveToFirst();
                chatNote = null;
                if (hasRow) {
                    chatNote = new ChatNote();
                    // Each column is tested with isNull before it is read, so a NULL in the table
                    // becomes a null field rather than a default value.
                    if (cursor.isNull(idIndex)) {
                        chatNote.id = null;
                    } else {
                        chatNote.id = cursor.getLong(idIndex);
                    }
                    if (cursor.isNull(chatIdIndex)) {
                        chatNote.chatId = null;
                    } else {
                        chatNote.chatId = cursor.getString(chatIdIndex);
                    }
                    if (cursor.isNull(mealDateIndex)) {
                        chatNote.mealDate = null;
                    } else {
                        chatNote.mealDate = cursor.getLong(mealDateIndex);
                    }
                    if (cursor.isNull(createdAtIndex)) {
                        chatNote.createdAt = null;
                    } else {
                        chatNote.createdAt = cursor.getLong(createdAtIndex);
                    }
                    if (cursor.isNull(fullNameIndex)) {
                        chatNote.fullName = null;
                    } else {
                        chatNote.fullName = cursor.getString(fullNameIndex);
                    }
                    if (cursor.isNull(messageIndex)) {
                        chatNote.message = null;
                    } else {
                        chatNote.message = cursor.getString(messageIndex);
                    }
                    if (cursor.isNull(senderIdIndex)) {
                        chatNote.senderId = null;
                    } else {
                        chatNote.senderId = cursor.getString(senderIdIndex);
                    }
                    if (cursor.isNull(sentIndex)) {
                        chatNote.sent = null;
                    } else {
                        chatNote.sent = cursor.getString(sentIndex);
                    }
                }
            } finally {
                cursor.close();
                query.release();
            }
            // The assignment happens even when no row was found, so a miss clears any note the
            // controller held before.
            controller.chatNote = chatNote;
        } else if (i == 3) {
            Context context = (Context) this.target;
            Dialog dialog = (Dialog) this.payload;
            EventLogger.logEvent(2, "read_more_button");
            dialog.dismiss();
            // The cast requires the context to be a MainActivity; any other Context throws before
            // the fragment is shown, though the dialog has already been dismissed by then.
            MainBaseActivity activity = (MainActivity) context;
            androidx.fragment.app.Fragment fragment = new OneHourOfferFragment();
            // The fragment receives an empty Bundle as its arguments rather than none.
            fragment.setArguments(new Bundle());
            activity.showFragment(fragment);
        } else if (i == 4) {
            MealDetailsFragment fragment = (MealDetailsFragment) this.target;
            MultipartBuilder executors = (MultipartBuilder) this.payload;
            DatabaseController controller = fragment.mealController;
            Meal2 meal = fragment.meal;
            long nutritionId = meal.nutritionId;
            // controller.draft is read right after this call, so the code depends on runAndWait
            // returning only after the ReloadTask has run for this meal's nutritionId.
            controller.runAndWait(new ReloadTask(controller, nutritionId, 4));
            MealDraft draft = controller.draft;
            fragment.mealDraft = draft;
            // Picks the RatingUpdater kind. No draft gives 2, and status 1 or 3 gives 0. Any other
            // status gives 1; for example, status 2 passes both inequality tests and posts kind 1.
            if (draft != null) {
                if (draft.getStatus() != 1 && fragment.mealDraft.getStatus() != 3) {
                    executors.mainThread.execute(new RatingUpdater(fragment, 1));
                } else {
                    executors.mainThread.execute(new RatingUpdater(fragment, 0));
                }
            } else {
                executors.mainThread.execute(new RatingUpdater(fragment, 2));
            }
        } else if (i == 5) {
            // A new MealNoteUploadTask copies owner and takenAt from the target task and takes the
            // id, image id and description from the meal; the empty String array passes no execute
            // parameters.
            Meal2 meal = (Meal2) this.payload;
            new MealNoteUploadTask(((MealNoteUploadTask) this.target).owner, meal.getId(), meal.imageId, meal.getDescription(), ((MealNoteUploadTask) this.target).takenAt).execute(new String[0]);
        } else {
            ((BillingLifecycle) this.target).acknowledgePurchase((Purchase) this.payload);
        }
    }
}
