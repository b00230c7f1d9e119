/*
 * Shows a news screen: the first load fills the category chips, the tag chips, the featured and
 * most-read strips and a paged article list, and later requests reload or extend that list. Every
 * request goes through NewsActivtiyViewModel, which writes the reply into the object that
 * SearchNewsResponse.getInstance() returns and then calls onResponse, onSearchResults or
 * handleError on the main thread. The activity reads each reply from the object it gets with that
 * same call. The fields page, tagId, categoryTag and isLoadingData are shared by the search
 * button, the chip listeners, the scroll listener and those callbacks. Each request sends the
 * current page together with the chosen filters and the search text.
 */
package com.telravik.main_app.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.util.dialog.ErrorDialog;
import com.telravik.util.dialog.ProgressDialog;

import java.util.ArrayList;

/**
 * Implements the view model's callbacks and the click listeners of the four chip and strip
 * adapters, so each adapter reports its clicks straight back here.
 */
public class NewsActivity extends AppCompatActivity implements SuccessInterface, tagsAdapter.onTagItemClickedListener,
        brandsAdapter.onBrandItemClickedListener, MostReadableAdapter.onMostReadedtemClickedListener,
        FeaturedAdapter.onFeaturedItemClickedListener{

    private ImageView exit, searchBtn;
    private RecyclerView tagsRecycler, brandsRecycler, featuredRecycler, newsRecycler, mostReadedRecycler;
    private NewsAdapter newsAdapter;
    private tagsAdapter tagsAdapter;
    private brandsAdapter brandsAdapter;
    private FeaturedAdapter featuredAdapter;
    private EditText searchEt;
    private MostReadableAdapter mostReadableAdapter;
    private NewsActivtiyViewModel viewModel;
    private SearchNewsResponse response;
    /**
     * Selected category id as text; "0" is the no-category choice and is then sent as null. It
     * starts empty, so until a category is chosen the scroll listener's last branch sends it as it
     * stands.
     */
    private String categoryTag = "";
    /**
     * newsRecycler's layout manager; the scroll listener reads its counts.
     */
    private LinearLayoutManager manager;
    /**
     * Page number of the latest request; the first load, a new search and any chip click all begin
     * at 1.
     */
    private int page = 1;
    /**
     * True while a request started by the first load or by the scroll listener is pending; the
     * scroll listener sends nothing more until a callback clears it.
     */
    private boolean isLoadingData = false;
    /**
     * Scroll measurements, refreshed on each scroll state change.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * Set once a later page comes back with no articles; new search or filter results clear it
     * again.
     */
    private boolean isStopPagination = false;
    private ArrayList<SearchNewsResponse.DataBean.ArticlesBeanX> articles = new ArrayList<>();
    /**
     * Selected tag (brand) id; 0 means no tag is chosen.
     */
    private int tagId;
    /**
     * Loading dialog; the chip listeners replace it with a new one, and the callbacks cancel
     * whichever one is current.
     */
    private ProgressDialog progress;
    /**
     * Named tags shown in the brand strip, gathered from page-1 replies in onResponse.
     */
    private ArrayList<SearchNewsResponse.DataBean.TagsBeanXX> tagsBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // Focus is dropped and the keyboard hidden, so the screen opens without the search field
        // raising it.
        getWindow().getDecorView().clearFocus();
        hideKeyboard(NewsActivity.this);
        tagsRecycler = findViewById(R.id.tagsRecycler);
        // reverseLayout is true for every horizontal strip, so position 0 sits at the far edge
        // where the layout starts in reverse.
        tagsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        brandsRecycler = findViewById(R.id.brandsRecycler);
        brandsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        newsRecycler = findViewById(R.id.newsRecycler);
        exit = findViewById(R.id.exit);
        exit.setOnClickListener(view -> {
            finish();
        });
        searchBtn = findViewById(R.id.searchBtn);
        searchEt = findViewById(R.id.searchEt);
        manager = new LinearLayoutManager(this);
        newsRecycler.setLayoutManager(manager);
        // init must run before any request, because it sets the objects the replies are written
        // into.
        viewModel = ViewModelProviders.of(this).get(NewsActivtiyViewModel.class);
        viewModel.init();
        searchBtn.setOnClickListener(view -> {
            // An empty search box sends no request.
            if (!searchEt.getText().toString().isEmpty()){
                String searchText = searchEt.getText().toString();
                // A new search starts again from the first page.
                page = 1;
                // The tag id is sent as text even when it is 0, and the category text is sent
                // unchanged.
                viewModel.searchNews(String.valueOf(page), String.valueOf(tagId), categoryTag, searchText);
            }
        });
        featuredRecycler = findViewById(R.id.featuredRecycler);
        mostReadedRecycler = findViewById(R.id.moreRecycler);
        featuredRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        mostReadedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        // Taken the same way the view model takes its reply object in init, so each callback reads
        // the latest reply from here.
        response = SearchNewsResponse.getInstance();
        // Registered before the first request below, so that reply has a receiver.
        viewModel.setNavigator(NewsActivity.this);
        progress = new ProgressDialog(this, getString(R.string.loading));
        // The dialog cannot be dismissed by the user; it stays up until a reply or an error
        // cancels it.
        progress.setCancelable(false);
        progress.show();
        // request the next page once the list is scrolled near its end
        newsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Counts come from the list's layout manager: rows on screen, rows in the adapter,
                // and the position of the first visible row.
                visibleItemCount = manager.getChildCount();
                totalItemCount = manager.getItemCount();
                pastVisiblesItems = manager.findFirstVisibleItemPosition();
                if (!isStopPagination) {
                    // Loads early, ten rows before the end. Example: 30 rows, 6 on screen, first
                    // visible at 15, gives 21 >= 20, so page goes from 1 to 2 and a request is
                    // sent.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount - 10) {

                        // isLoadingData keeps repeated scroll events from asking for the same page
                        // twice while a reply is pending.
                        if (!isLoadingData) {
                            {
                                isLoadingData = true;
                                page++;
                                String searchTxt = searchEt.getText().toString();
                                // A "0" category sends both filters as null when no tag is chosen,
                                // or only the tag otherwise; any other category text, including
                                // the initial empty one, sends both as they stand.
                                if (tagId == 0 && categoryTag.equals("0")){
                                    viewModel.searchNews(String.valueOf(page), null, null, searchTxt);
                                }
                                else if (tagId != 0 && categoryTag.equals("0")){
                                    viewModel.searchNews(String.valueOf(page), String.valueOf(tagId), null, searchTxt);
                                }
                                else {
                                    viewModel.searchNews(String.valueOf(page), String.valueOf(tagId), String.valueOf(categoryTag), searchTxt);
                                }
                            }

                        }
                    }
                    else if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        if (!isLoadingData) {
                            isLoadingData = true;
                            page++;
                            String searchTxt = searchEt.getText().toString();
                            if (tagId == 0 && categoryTag.equals("0")){
                                viewModel.searchNews(String.valueOf(page), null, null, searchTxt);
                            }
                            else if (tagId != 0 && categoryTag.equals("0")){
                                viewModel.searchNews(String.valueOf(page), String.valueOf(tagId), null, searchTxt);
                            }
                            else {
                                viewModel.searchNews(String.valueOf(page), String.valueOf(tagId), String.valueOf(categoryTag), searchTxt);
                            }
                        }

                    }
                }
            }
        });
        // The first load goes through getData and answers in onResponse; isLoadingData is set
        // first, so scrolling cannot ask for page 2 before page 1 arrives.
        isLoadingData = true;
        viewModel.getData("1");
    }

    /**
     * Asks the input method manager to hide the keyboard for the focused view's window; when
     * nothing has focus, a new View stands in so there is a view to pass.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onResponse(boolean success) {
        if (progress != null){
            progress.cancel();
        }
        if (success){
            // Page 1 replaces everything on screen; later pages only extend the article list.
            if (Integer.parseInt(response.getMeta().getCurrentPage()) == 1){
                tagsAdapter = new tagsAdapter(this, response.getData().getCategories(), this);
                tagsRecycler.setAdapter(tagsAdapter);
                tagsRecycler.scrollToPosition(0);
                // Only tags with a non-empty name reach the brand strip; they are appended to
                // tagsBeans, which also keeps the tags added by earlier page-1 replies.
                for (int i = 0; i < response.getData().getTags().size(); i++) {
                    if (response.getData().getTags().get(i).getName() != null && !response.getData().getTags().get(i).getName().isEmpty() && !response.getData().getTags().get(i).getName().equals("")){
                        tagsBeans.add(response.getData().getTags().get(i));
                    }
                }
                brandsAdapter = new brandsAdapter(this, tagsBeans, this);
                brandsRecycler.setAdapter(brandsAdapter);
                brandsRecycler.scrollToPosition(0);
                // The old list is emptied, then articles takes this reply's own list; the adapter
                // gets that same list, so later pages appended with addAll show after
                // notifyDataSetChanged.
                articles.clear();
                articles = response.getData().getArticles();
                newsAdapter = new NewsAdapter(NewsActivity.this, articles);
                newsRecycler.setAdapter(newsAdapter);
                mostReadableAdapter = new MostReadableAdapter(this, response.getData().getMostReadedArticles(), this);
                mostReadedRecycler.setAdapter(mostReadableAdapter);
                featuredAdapter = new FeaturedAdapter(this, response.getData().getFeaturedArticles(), this);
                featuredRecycler.setAdapter(featuredAdapter);
            }
            else{
                // A later page with no articles marks the end, and the scroll listener stops
                // asking for more.
                if (response.getData().getArticles().size() > 0){
                    articles.addAll(response.getData().getArticles());
                    newsAdapter.notifyDataSetChanged();
                }
                else{
                    isStopPagination = true;
                }
            }
        } else {
            // On failure, page was already raised in the scroll listener; it is lowered so the
            // next scroll asks for the failed page again.
            if (page > 1) {
                page--;
            }
            showError(response.getMessage(), getString(R.string.ok));
        }

        // Cleared on every path so the scroll listener can ask for the next page.
        isLoadingData = false;
    }

    /**
     * Shows the message in a dialog with one button labelled by button; the user can dismiss it.
     */
    private void showError(String message, String button) {
        ErrorDialog error = new ErrorDialog(NewsActivity.this, message, button);
        error.setCancelable(true);
        error.show();
    }

    /**
     * Called for transport or HTTP failures from either request. A failed call writes nothing into
     * the shared reply object, so the message shown is whatever it last held; with no message, no
     * dialog appears.
     */
    @Override
    public void handleError(Throwable e) {
        if (progress != null){
            progress.cancel();
        }
        if (response != null) {
            if (response.getMessage() != null) {
                showError(response.getMessage(), getString(R.string.ok));
            }
        }
        // A failed later page is asked for again on the next scroll.
        if (page > 1) {
            page--;
        }
        isLoadingData = false;
    }

    @Override
    public void onSearchResults(boolean success) {
        // A failure, or a later page of the shown results from the scroll listener, is handled
        // as onResponse handles them: an error message, or the articles added to the list.
        if (!success || Integer.parseInt(response.getMeta().getCurrentPage()) > 1) {
            onResponse(success);
            return;
        }
        if (progress != null){
            progress.cancel();
        }
        // New page-1 search results: paging may run again, and the article list is rebuilt from
        // this reply while the chip strips stay as they are.
        isStopPagination = false;
        articles.clear();
        articles = response.getData().getArticles();
        newsAdapter = new NewsAdapter(NewsActivity.this, articles);
        newsRecycler.setAdapter(newsAdapter);
    }

    @Override
    public void onTagItemClicked(int id) {
        // Choosing a category starts the results again from the first page.
        page = 1;
        // Id 0 is the no-category chip: it is stored as "0" and sent as null.
        if (id == 0){
            categoryTag = String.valueOf(id);
            String searchTxt = searchEt.getText().toString();
            progress = new ProgressDialog(NewsActivity.this, getString(R.string.loading));
            progress.setCancelable(false);
            progress.show();
            // With no tag chosen, the tag is sent as null.
            if (tagId == 0){
                viewModel.searchNews(String.valueOf(page), null, null, searchTxt);
            }
            else{
                viewModel.searchNews(String.valueOf(page), String.valueOf(tagId), null, searchTxt);
            }
        }
        else{
            categoryTag = String.valueOf(id);
            String searchTxt = searchEt.getText().toString();
            progress = new ProgressDialog(NewsActivity.this, getString(R.string.loading));
            progress.setCancelable(false);
            progress.show();
            if (tagId == 0){
                viewModel.searchNews(String.valueOf(page), null, categoryTag, searchTxt);
            }
            else{
                viewModel.searchNews(String.valueOf(page), String.valueOf(tagId), categoryTag, searchTxt);
            }

        }
    }

    @Override
    public void onBrandItemClicked(int tagId) {
        // The parameter hides the field, so this.tagId holds the stored selection; tag 0 clears it
        // and is then sent as null.
        if (tagId == 0){
            this.tagId = tagId;
            page = 1;
            progress = new ProgressDialog(NewsActivity.this, getString(R.string.loading));
            String searchTxt = searchEt.getText().toString();
            progress.setCancelable(false);
            progress.show();
            // A "0" category is sent as null; any other value, including the initial empty one, is
            // sent as it stands.
            if (categoryTag.equals("0")){
                viewModel.searchNews(String.valueOf(page), null, null, searchTxt);
            }
            else{
                viewModel.searchNews(String.valueOf(page), null, categoryTag, searchTxt);
            }
        }
        else{
            page = 1;
            this.tagId = tagId;
            String searchTxt = searchEt.getText().toString();
            progress = new ProgressDialog(NewsActivity.this, getString(R.string.loading));
            progress.setCancelable(false);
            progress.show();
            if (categoryTag.equals("0")){
                viewModel.searchNews(String.valueOf(page), String.valueOf(tagId), null, searchTxt);
            }
            else{
                viewModel.searchNews(String.valueOf(page), String.valueOf(tagId), categoryTag, searchTxt);
            }
        }
    }

    @Override
    public void onFeaturedItemClicked(int id) {
        // Featured and most-read items open the same details screen, passing the id as a string
        // extra named "id".
        Intent intent = new Intent(this, NewsDetailsActivity.class);
        intent.putExtra("id", String.valueOf(id));
        startActivity(intent);
    }

    @Override
    public void onMostReadedItemClicked(int id) {
        Intent intent = new Intent(this, NewsDetailsActivity.class);
        intent.putExtra("id", String.valueOf(id));
        startActivity(intent);
    }
}
