/*
 * Callbacks through which the news view model reports request outcomes to its screen.
 */
package com.telravik.main_app.news;

public interface SuccessInterface {
    void onResponse(boolean isSuccess);

    void handleError(Throwable throwable);

    void onSearchResults(boolean isSuccess);
}
