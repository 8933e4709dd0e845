package api;

/**
 * The tag a sync task is started with; DaySyncTask's result handler reads which caller it was.
 */
public interface ApiRequest {
}
