package app.database;

import androidx.room.RoomDatabase;

import app.dao.EntityAdapter;

import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

/**
 * DAO of the chat_notes table (ShyeDatabase.chatNoteDao()). Its insert and its lookup by chat id
 * run in DatabaseActionRunnable kinds 0 and 2.
 */
public final class ChatNoteDao {
    public final RoomDatabase database;
    public final EntityAdapter inserter;
    public final ChatNoteQueries updateChatIdStatement;
    public final ChatNoteQueries deleteAllStatement;
    public final ChatNoteQueries deleteByDateStatement;

    public ChatNoteDao(ShyeDatabase database) {
        this.database = database;
        this.inserter = new EntityAdapter(this, database, 13);
        this.updateChatIdStatement = new ChatNoteQueries(database, 0);
        this.deleteAllStatement = new ChatNoteQueries(database, 1);
        this.deleteByDateStatement = new ChatNoteQueries(database, 2);
    }
}
