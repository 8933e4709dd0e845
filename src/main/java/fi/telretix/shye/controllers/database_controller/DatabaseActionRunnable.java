package fi.telretix.shye.controllers.database_controller;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import billing.BillingLifecycle;
import concurrency.MultipartBuilder;
import cursors.ColumnLookup;
import dao.ChatNoteDao;
import app.meal.details.MealDetailsFragment;
import app.meal.details.MealNoteUploadTask;
import app.meal.details.RatingUpdater;
import fi.telretix.shye.MainActivity;
import logging.EventLogger;
import meal.ChatNote;
import meal.Meal;
import meal.MealDraft;
import app.offer.OneHourOfferFragment;
import queries.QueryRunner;
import storage.BoundQuery;
import app.functions.EntityInserter;
import storage.LocalDatabase;
import app.sharing.BaseActivity;

import java.util.concurrent.Executor;

/**
 * The types of target and payload depend on kind. 0 takes a controller and ChatNote, 1 a
 * controller and MealDraft, 2 a controller and chat id String, 3 a Context and Dialog, 4 a
 * MealDetailsFragment and MultipartBuilder, 5 a MealNoteUploadTask and Meal, and any other kind a
 * BillingLifecycle and Purchase. A mismatched pair throws ClassCastException.
 */
public final class DatabaseActionRunnable implements Runnable {
    public final int kind;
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
            ChatNoteDao dao = DatabaseController.database.getChatNoteDao();
            ((LocalDatabase) dao.database).checkAccess();
            ((LocalDatabase) dao.database).beginTransaction();
            long id;
            try {
                // The insert runs inside a transaction. endTransaction in finally commits only if
                // setTransactionSuccessful was reached, and rolls back otherwise.
                id = ((EntityInserter) dao.inserter).insertAndReturnId(chatNote);
                ((LocalDatabase) dao.database).setTransactionSuccessful();
            } finally {
                ((LocalDatabase) dao.database).endTransaction();
            }
            // An id of 0 or less counts as failure: it is logged, and neither chatNote.id nor
            // controller.chatNote is changed.
            if (id <= 0L) {
                Log.w("ChatNote", "Failed to insert ChatNote");
            } else {
                chatNote.id = id;
                controller.chatNote = chatNote;
            }
        } else if (i == 1) {
            ((DatabaseController) this.target).lastUpdatedId = DatabaseController.database.getMealDraftDao().insert((MealDraft) this.payload);
        } else if (i == 2) {
            DatabaseController controller = (DatabaseController) this.target;
            String chatId = (String) this.payload;
            ChatNoteDao dao = DatabaseController.database.getChatNoteDao();
            BoundQuery query = BoundQuery.create(1, "SELECT * FROM chat_notes WHERE chat_id=?");
            // A null chat id is bound as SQL NULL. In SQL, "chat_id=NULL" matches no row, so the
            // result is then null.
            if (chatId == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, chatId);
            }
            ((LocalDatabase) dao.database).checkAccess();
            Cursor cursor = QueryRunner.query((LocalDatabase) dao.database, query);
            ChatNote chatNote;
            try {
                int idIndex = ColumnLookup.indexOf(cursor, "id");
                int chatIdIndex = ColumnLookup.indexOf(cursor, "chat_id");
                int mealDateIndex = ColumnLookup.indexOf(cursor, "meal_date");
                int createdAtIndex = ColumnLookup.indexOf(cursor, "created_at");
                int fullNameIndex = ColumnLookup.indexOf(cursor, "fullname");
                int messageIndex = ColumnLookup.indexOf(cursor, "message");
                int senderIdIndex = ColumnLookup.indexOf(cursor, "sender_id");
                int sentIndex = ColumnLookup.indexOf(cursor, "sent");
                // Only the first matching row is read. With no match, chatNote stays null.
                boolean hasRow = cursor.moveToFirst();
                chatNote = null;
                if (hasRow) {
                    chatNote = new ChatNote();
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
            // This overwrites controller.chatNote even when nothing was found, clearing any
            // earlier note.
            controller.chatNote = chatNote;
        } else if (i == 3) {
            Context context = (Context) this.target;
            Dialog dialog = (Dialog) this.payload;
            // The event is logged before the dialog is dismissed and the offer fragment is shown.
            EventLogger.logEvent(2, "read_more_button");
            dialog.dismiss();
            // The cast requires the context to be a MainActivity.
            BaseActivity activity = (MainActivity) context;
            androidx.fragment.app.b_2 fragment = new OneHourOfferFragment();
            fragment.Y(new Bundle());
            activity.showFragment(fragment);
        } else if (i == 4) {
            MealDetailsFragment fragment = (MealDetailsFragment) this.target;
            MultipartBuilder executors = (MultipartBuilder) this.payload;
            DatabaseController controller = fragment.databaseController;
            Meal meal = fragment.meal;
            long nutritionId = meal.nutritionId;
            // controller.mealDraft is read right after runTask returns, so the draft used is
            // whatever the controller holds at that point.
            controller.runTask(new ControllerQueryTask(controller, nutritionId, 4));
            MealDraft draft = controller.mealDraft;
            fragment.mealDraft = draft;
            if (draft != null) {
                // A draft with status 1 or 3 selects RatingUpdater kind 0, any other status
                // selects kind 1, and no draft selects kind 2.
                if (draft.getStatus() != 1 && fragment.mealDraft.getStatus() != 3) {
                    ((Executor) executors.executor).execute(new RatingUpdater(fragment, 1));
                } else {
                    ((Executor) executors.executor).execute(new RatingUpdater(fragment, 0));
                }
            } else {
                ((Executor) executors.executor).execute(new RatingUpdater(fragment, 2));
            }
        } else if (i == 5) {
            Meal meal = (Meal) this.payload;
            // The new upload task reuses the owner and takenAt of the task in target, together
            // with the meal's id, image id and description.
            new MealNoteUploadTask(((MealNoteUploadTask) this.target).owner, meal.getMealId(), meal.imageId, meal.getDescription(), ((MealNoteUploadTask) this.target).takenAt).execute(new String[0]);
        } else {
            ((BillingLifecycle) this.target).acknowledgePurchase((Purchase) this.payload);
        }
    }
}
