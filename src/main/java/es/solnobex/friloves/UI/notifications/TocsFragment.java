/*
 * Shows the current user's knocks as a paged, vertically scrolling list whose rows can be swiped
 * away or tapped. onCreateView binds the layout, attaches an adapter over the shared knocks list,
 * loads page 1, then installs swipe handling and a scroll listener that asks for the next page
 * while the server reports one. getKnocks either replaces or appends to the list, depending on
 * isPagination. isLoading keeps the scroll listener from starting a second request while one is
 * pending. A swipe deletes the knock on the server and drops the row at once, and the optional
 * parent reloads its notifications after each delete reply.
 */
package es.solnobex.friloves.UI.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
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

import es.solnobex.friloves.PendingKnockActivity;
import es.solnobex.friloves.R;
import es.solnobex.friloves.UI.profile.ProfileActivity;
import es.solnobex.friloves.adapters.KnocksListAdapter;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.entities.Knocks;
import es.solnobex.friloves.entities.User;
import es.solnobex.friloves.utils.AppPreferences;
import es.solnobex.friloves.utils.SwipeToDeleteCallback;

import java.util.ArrayList;
import java.util.List;

public class TocsFragment extends Fragment {
    @BindView(R.id.linear_filters)
    LinearLayout linearFilters;
    @BindView(R.id.recycler_chats)
    RecyclerView recyclerChats;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    Unbinder unbinder;
    @BindView(R.id.image_arrow_all)
    ImageView imageArrowAll;
    @BindView(R.id.text_all)
    TextView textAll;
    @BindView(R.id.linear_all)
    LinearLayout linearAll;
    @BindView(R.id.recycler_filters)
    RecyclerView recyclerFilters;

    /**
     * Reads the same knocks list, so every change made to that list here is followed by a notify
     * call on this adapter.
     */
    private KnocksListAdapter knocksListAdapter;
    /**
     * Filled by getKnocks and shrunk by swipes; adapter positions index straight into it.
     */
    private List<Knocks> knocks = new ArrayList<>();
    private Context context;
    private static final int PAGE_SIZE = 20;
    /**
     * Only whether it is null is read: non-null means the server reported a further page, and null
     * stops paging.
     */
    private String nextPage;
    private AppPreferences appPreferences = new AppPreferences();
    private LinearLayoutManager manager;
    /**
     * True from request start to reply, so the stream of scroll events cannot start a second page
     * request.
     */
    private boolean isLoading = false;
    private boolean reachesBottom = false;
    /**
     * 1-based page number sent to the server, raised by one before each paged request.
     */
    private int currentPage = 1;
    /**
     * False makes the next reply replace the list behind the spinner; true appends with the list
     * left visible.
     */
    boolean isPagination = false;
    /**
     * Optional; while null, delete replies trigger nothing.
     */
    private NotificationsActivity parent;

    public TocsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstance) {
        View view = layoutInflater.inflate(R.layout.fragment_chats, container, false);
        unbinder = ButterKnife.bind(this, view);
        context = this.getActivity();
        linearFilters.setVisibility(View.GONE);
        // Must come before loading and scrolling, because the scroll listener reads manager and
        // the load reply notifies the adapter.
        setRecyclerAdapter();
        // The fragment and its fields outlive a destroyed view, so a recreated view starts again
        // with a full load of page 1.
        currentPage = 1;
        isPagination = false;
        getKnocks();
        enableSwipeToDelete();
        managePagination();
        return view;
    }

    private void enableSwipeToDelete() {
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(context) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // Read before removal, since the rows below shift up by one afterwards.
                int position = viewHolder.getAdapterPosition();
                String id = String.valueOf(knocks.get(position).getId());
                // The delete runs asynchronously and its reply, whatever its status, only asks the
                // parent to reload; the row is removed locally without waiting for it.
                new DataWebService().deleteNotification("knocks", id, (statusCode, result) -> {
                    if (parent != null) {
                        parent.reloadNotifications();
                    }
                });
                knocks.remove(position);
                knocksListAdapter.notifyItemRemoved(position);
                // Rebinds the rows after the removed one so that the positions they report match
                // the shortened list.
                knocksListAdapter.notifyItemRangeChanged(position, knocks.size());
            }
        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(recyclerChats);
    }

    private void managePagination() {
        recyclerChats.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = manager.getChildCount();
                int totalItemCount = manager.getItemCount();
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();

                if (nextPage != null) {
                    // Example: 20 items loaded, first visible 12, 7 visible, and 19 >= 19, so page
                    // 2 is requested. Lists shorter than PAGE_SIZE never page, and the >= 0 test
                    // skips the -1 returned when no row is shown.
                    if ((!isLoading) && (visibleItemCount + firstVisibleItemPosition) >= (totalItemCount - 1) && firstVisibleItemPosition >= 0 && totalItemCount >= PAGE_SIZE) {
                        currentPage++;
                        isPagination = true;
                        getKnocks();
                    }
                } else {
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && !isLoading) {
                        if (!reachesBottom) {
                            reachesBottom = true;
                        }
                    }
                }
            }
        });
    }

    private void getKnocks() {
        // With no bound views, before binding or after unbind, no request is sent.
        if (progressBar != null && recyclerChats != null) {
            // Only a first load hides the list behind the spinner; paged loads keep it on screen.
            if (!isPagination) {
                progressBar.setVisibility(View.VISIBLE);
                recyclerChats.setVisibility(View.GONE);
            }
            isLoading = true;

            new DataWebService().getKnocks(currentPage, (statusCode, result) -> {
                // Every outcome ends the load. The reply can arrive after the view was destroyed
                // and unbound, hence the null checks.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (recyclerChats != null) {
                    recyclerChats.setVisibility(View.VISIBLE);
                }
                if (result != null) {
                    // Updated even by a non-200 reply with a body. A null body ends paging, and
                    // the list stays as it was.
                    nextPage = result.getNext();

                    if (statusCode == 200) {
                        // A first load replaces the rows, and a paged load appends after them.
                        if (!isPagination) {
                            this.knocks.clear();
                        }
                        this.knocks.addAll(result.getResults());
                    }
                } else {
                    nextPage = null;
                }

                isLoading = false;

                if (knocksListAdapter != null) {
                    knocksListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void setRecyclerAdapter() {
        manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerChats.setLayoutManager(manager);
        // The callback receives the adapter position of the tapped row.
        knocksListAdapter = new KnocksListAdapter(context, knocks,  position -> {
            // pending knock received by the current user: open it to be answered
            if (knocks.get(position).getStatus().equals("pending") && knocks.get(position).getKnocked().getId() == appPreferences.getUserId()) {
                // Fetches the knocker before opening the pending knock. Nothing opens unless the
                // reply is 200. The knock is taken now: a swipe meanwhile shifts the positions.
                Knocks knock = knocks.get(position);
                new DataWebService().getUser(String.valueOf(knock.getKnocker().getId()), (statusCode, result) -> {
                    if (statusCode == 200) {
                        User user = (User) result;
                        // The fetched user and the knock go as serializable extras. Started from
                        // the hosting activity, not the fragment, so the result with request code
                        // 1012 returns to that activity.
                        Intent intent = new Intent(context, PendingKnockActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("knock_user", user);
                        b.putSerializable("knock", knock);
                        intent.putExtras(b);

                        ((Activity) context).startActivityForResult(intent, 1012);
                    }
                });
            }

            else {
                // Reached when the knock is not pending or this user did not receive it. It opens
                // the other party's profile: the knocker if this user was knocked, otherwise the
                // knocked user.
                if(knocks.get(position).getKnocked().getId() == appPreferences.getUserId()){
                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("user_id", knocks.get(position).getKnocker().getId());
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("user_id", knocks.get(position).getKnocked().getId());
                    startActivity(intent);
                }
            }
        });
        recyclerChats.setAdapter(knocksListAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound fields, which is why late replies check them for null.
        unbinder.unbind();
    }

    public void setParent(NotificationsActivity parent) {
        this.parent = parent;
    }
}
