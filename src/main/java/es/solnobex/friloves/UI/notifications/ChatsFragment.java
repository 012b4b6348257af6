/*
 * Shows the user's chats under a dropdown filter, loading them page by page. onCreateView binds
 * the views, builds the filter list and the chat recycler, then attaches a scroll listener.
 * onResume and each filter choice reset to page 1 and call getChats, while the scroll listener
 * asks for the next page near the end of the list. getChats fills the shared chatLists that the
 * adapter shows, replacing it for a first page and appending for later ones. The paging state
 * (currentPage, isLoading, nextPage, isPagination) is shared between the scroll listener and the
 * response callback.
 */
package es.solnobex.friloves.UI.notifications;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import es.solnobex.friloves.R;
import es.solnobex.friloves.adapters.ChatListAdapter;
import es.solnobex.friloves.adapters.FiltersChatAdapter;
import es.solnobex.friloves.api.DataStrategy;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.api.Pager;
import es.solnobex.friloves.entities.ChatList;

import java.util.ArrayList;
import java.util.List;

public class ChatsFragment extends Fragment{

    @BindView(R.id.recycler_filters)
    RecyclerView recyclerFilters;
    @BindView(R.id.image_arrow_all)
    ImageView imageArrowAll;
    @BindView(R.id.text_all)
    TextView textAll;
    @BindView(R.id.recycler_chats)
    RecyclerView recyclerChats;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.linear_all)
    LinearLayout linearAll;

    Unbinder unbinder;

    private Context context;
    private FiltersChatAdapter filtersChatAdapter;
    private ChatListAdapter chatAdapter;
    /**
     * The adapter is given this same list, so it is cleared and refilled in place and the adapter
     * only needs a notify.
     */
    private List<ChatList> chatLists = new ArrayList<>();
    /**
     * Filter sent with each request: null fetches every chat, and the filter callback sets invite
     * or knock.
     */
    private String type = null;

    private int currentPage = 1;
    private boolean isLoading;
    private boolean reachesBottom;
    private LinearLayoutManager manager;
    /**
     * Next link from the last response. While it is null the scroll listener stops loading and
     * only marks the bottom.
     */
    private String nextPage;

    /**
     * True when the request being made is a following page. getChats reads it to keep the list in
     * view and to append instead of replace.
     */
    private boolean isPagination;
    /**
     * A further page is only requested once the list holds at least this many items, that is, one
     * full first page.
     */
    private static final int PAGE_SIZE = 20;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chats, container, false);

        // Binding must come first, because setFilters and setChats use the bound views.
        unbinder = ButterKnife.bind(this, view);

        context = getActivity();

        setFilters();
        setChats();

        // Must follow setChats, because the listener reads manager, which is created there.
        managePagination();


        return view;
    }


    private void managePagination() {

        recyclerChats.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleChildCount = manager.getChildCount();
                int totalItemCount = manager.getItemCount();
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();

                if (nextPage != null) {

                    // Example with 20 items: 8 visible rows starting at position 12 gives 8+12=20,
                    // which is at least 19, so page 2 loads. The position check drops -1, which is
                    // returned when no row is laid out.
                    if (!isLoading && (visibleChildCount + firstVisibleItemPosition) >= totalItemCount - 1 && firstVisibleItemPosition >= 0) {
                        if (totalItemCount >= PAGE_SIZE) {
                            // The page number is raised before the call. isLoading, set in
                            // getChats, blocks repeat requests until the response arrives.
                            currentPage++;
                            isPagination = true;
                            getChats();
                        }
                    }
                } else {

                    if (((visibleChildCount + firstVisibleItemPosition) >= totalItemCount) && !isLoading && !reachesBottom) {
                        reachesBottom = true;
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fetch runs on every resume: returning to this screen reloads the current type from
        // its first page.
        currentPage = 1;
        isPagination = false;
        getChats();
    }

    private void getChats() {

        // Skips the request once onDestroyView has unbound the views, since ButterKnife then sets
        // them to null.
        if(progressBar!=null && recyclerChats!=null) {

            // A first page hides the list behind the progress bar, while a following page keeps
            // the list visible.
            if (!isPagination) {
                progressBar.setVisibility(View.VISIBLE);
                recyclerChats.setVisibility(View.GONE);
            }
            isLoading = true;
            // The response keeps the mode of its own request: a resume starts two loads (its own
            // and the pager's rebuild), and a page asked for between them must not turn the later
            // first page into an append.
            boolean append = isPagination;

            new DataWebService().getChats(type, currentPage, new DataStrategy.InteractDispatcherPager() {
                @Override
                public void response(int code, Pager result) {

                    // Every outcome ends the load. These checks repeat because the response can
                    // arrive after the view has been destroyed.
                    if(progressBar!=null)
                        progressBar.setVisibility(View.GONE);

                    if(recyclerChats!=null)
                        recyclerChats.setVisibility(View.VISIBLE);

                    if (result != null) {

                        // nextPage follows any response that has a body, even when the code is not
                        // 200.
                        nextPage = result.getNext();

                       // Only a 200 changes the list; other codes keep the current items.
                       if (code == 200) {

                            if (!append)
                                chatLists.clear();

                            chatLists.addAll(result.getResults());
                        }

                    } else {
                        nextPage = null;
                    }

                    if (chatAdapter != null)
                        chatAdapter.notifyDataSetChanged();

                    isLoading = false;
                }
            });
        }
    }

    private void setChats() {

        if(recyclerChats!=null) {

            manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerChats.setLayoutManager(manager);

            chatAdapter = new ChatListAdapter(context, chatLists, position -> {
            });
            recyclerChats.setAdapter(chatAdapter);
        }
    }

    private void setFilters() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerFilters.setLayoutManager(linearLayoutManager);

        List<String> filters = new ArrayList<>();
        filters.add("Invitaciones");
        filters.add("Tocs");


        // The chosen label moves into the header and the header's old label takes its slot.
        // Example: header X, pick "Tocs" at position 1, and the header becomes "Tocs" while the
        // list becomes ["Invitaciones", X].
        filtersChatAdapter = new FiltersChatAdapter(context, filters, (filter, position) -> {

            String firstFilter = textAll.getText().toString();
            textAll.setText(filter);
            filters.set(position, firstFilter);
            filtersChatAdapter.notifyDataSetChanged();

            hideFilters();
            // A new filter restarts paging from page 1, replacing the list.
            currentPage=1;
            isPagination = false;

            // Any label other than the two known ones, such as the header's original text swapped
            // back in, sets type to null and fetches without a filter.
            if(filter.equals("Invitaciones"))
                type = "invite";
            else if(filter.equals("Tocs"))
                type = "knock";
            else
                type = null;

            getChats();
        });

        recyclerFilters.setAdapter(filtersChatAdapter);

        linearAll.setOnClickListener(view -> {
            if(recyclerFilters.getVisibility() == View.VISIBLE) {
                hideFilters();
            }else {
                showFilters();
            }

        });

    }

    private void showFilters(){

        imageArrowAll.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_up));
        imageArrowAll.setColorFilter(ContextCompat.getColor(context, R.color.colorLightGray));

        recyclerFilters.setVisibility(View.VISIBLE);
    }

    private void hideFilters(){

        recyclerFilters.setVisibility(View.GONE);
        imageArrowAll.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_down));
        imageArrowAll.setColorFilter(ContextCompat.getColor(context, R.color.colorLightGray));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, responses still in flight see null views and skip their view updates.
        unbinder.unbind();
    }
}
