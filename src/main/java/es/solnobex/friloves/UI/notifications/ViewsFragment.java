/*
 * Shows the current user's profile views as a paged list on the same layout used for chats, with
 * the filter bar hidden. After binding, setViews builds the layout manager and adapter over the
 * shared views list, and getViews loads page 1. The swipe and scroll handlers are installed next.
 * Scrolling near the end requests the next page while the server reports one. isLoading blocks
 * overlapping requests, and isPagination decides whether a reply replaces or extends the list.
 * Swiping deletes a view on the server and removes its row at once, and a tap opens either a
 * pending view received by this user or a profile.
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
import es.solnobex.friloves.adapters.ViewsListAdapter;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.entities.User;
import es.solnobex.friloves.entities.Views;
import es.solnobex.friloves.utils.AppPreferences;
import es.solnobex.friloves.utils.SwipeToDeleteCallback;

import java.util.ArrayList;
import java.util.List;

public class ViewsFragment extends Fragment{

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
     * Backed by the views list below, so each change to that list must be followed by a notify
     * call here.
     */
    private ViewsListAdapter viewListAdapter;
    /**
     * Shared with the adapter; tap and swipe positions index into it directly.
     */
    private List<Views> views = new ArrayList<>();
    private Context context;
    private static final int PAGE_SIZE = 20;
    /**
     * Only whether it is null matters: non-null allows another page, and null stops paging.
     */
    private String nextPage;
    private AppPreferences appPreferences = new AppPreferences();
    private LinearLayoutManager manager;
    /**
     * Set while a request is pending, so scroll events cannot queue a duplicate page load.
     */
    private boolean isLoading;
    /**
     * False replaces the list when the reply arrives; true appends to it.
     */
    private boolean isPagination;
    private boolean reachesBottom;
    /**
     * 1-based page number passed to the server; raised before each paged request and reset when
     * the view is created.
     */
    private int currentPage = 1;
    /**
     * Optional; while null, delete replies have no effect.
     */
    private NotificationsActivity parent;

    public ViewsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstance) {
        View view = layoutInflater.inflate(R.layout.fragment_chats, container, false);
        unbinder = ButterKnife.bind(this, view);
        context = this.getActivity();
        linearFilters.setVisibility(View.GONE);

        // Runs first because getViews' reply notifies the adapter and the scroll listener reads
        // manager.
        setViews();
        // Fields survive onDestroyView, so a recreated view starts paging from page 1 again.
        currentPage = 1;
        isPagination = false;
        getViews();
        enableSwipeToDelete();
        managePagination();

        return view;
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
                    // Example: with 20 rows, the first visible at 13 and 6 visible, 19 >= 19 and
                    // page 2 is loaded. Fewer than PAGE_SIZE rows never page, and -1 from an empty
                    // layout is excluded.
                    if ((!isLoading) && (visibleItemCount + firstVisibleItemPosition) >= (totalItemCount - 1) && firstVisibleItemPosition >= 0 && totalItemCount >= PAGE_SIZE) {
                        currentPage++;
                        isPagination = true;
                        getViews();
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

    private void enableSwipeToDelete() {
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(context) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // Taken before removal, since the later rows move up by one.
                int position = viewHolder.getAdapterPosition();
                String id = String.valueOf(views.get(position).getId());
                // Sent asynchronously. Any reply, successful or not, just makes the parent reload,
                // while the row disappears locally at once.
                new DataWebService().deleteNotification("views", id, (statusCode, result) -> {
                    if (parent != null) {
                        parent.reloadNotifications();
                    }
                });
                views.remove(position);
                viewListAdapter.notifyItemRemoved(position);
                // Rebinds the shifted rows so the positions they hand back match the shortened
                // list.
                viewListAdapter.notifyItemRangeChanged(position, views.size());
            }
        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(recyclerChats);
    }

    private void getViews() {
        // Without bound views nothing is requested, so neither isLoading nor the list changes.
        if (progressBar != null && recyclerChats != null) {
            // Only a non-paging load shows the spinner. Later pages are appended with the list
            // left visible.
            if (!isPagination) {
                progressBar.setVisibility(View.VISIBLE);
                recyclerChats.setVisibility(View.GONE);
            }
            isLoading = true;

            new DataWebService().getViews(currentPage, (statusCode, result) -> {
                // Every outcome ends the load. The reply can arrive after the view was destroyed
                // and unbound, hence the null checks.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (recyclerChats != null) {
                    recyclerChats.setVisibility(View.VISIBLE);
                }
                if (result != null) {
                    // A non-200 reply with a body still updates this but leaves the list
                    // untouched. A null body stops paging.
                    nextPage = result.getNext();

                    if (statusCode == 200) {
                        // Replaces the rows on a first load and appends after them on a paged
                        // load.
                        if (!isPagination) {
                            this.views.clear();
                        }
                        this.views.addAll(result.getResults());
                    }
                } else {
                    nextPage = null;
                }

                isLoading = false;

                if (viewListAdapter != null) {
                    viewListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void setViews() {
        manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerChats.setLayoutManager(manager);
        // The click callback is given the tapped row's adapter position.
        viewListAdapter = new ViewsListAdapter(context, views, position -> {
            // pending view received by the current user: open it to be answered
            if (views.get(position).getStatus().equals("pending") && views.get(position).getViewed().getId() == appPreferences.getUserId()) {
                // Fetches the viewer before opening the pending view. Nothing opens unless the
                // reply is 200. The view is taken now: a swipe meanwhile shifts the positions.
                Views view = views.get(position);
                new DataWebService().getUser(String.valueOf(view.getViewer().getId()), (statusCode, result) -> {
                    if (statusCode == 200) {
                        User user = (User) result;
                        // Sends the fetched viewer and the view as serializable extras. Launched
                        // from the hosting activity, so its result with request code 1013 reaches
                        // that activity, not this fragment.
                        Intent intent = new Intent(context, PendingKnockActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("view_user", user);
                        b.putSerializable("view", view);
                        intent.putExtras(b);

                        ((Activity) context).startActivityForResult(intent, 1013);

                    }
                });
            }
            else {
                // Reached when the view is not pending or this user was not viewed. It opens the
                // other party: the viewer if this user was viewed, otherwise the viewed user.
                if(views.get(position).getViewed().getId() == appPreferences.getUserId()){
                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("user_id", views.get(position).getViewer().getId());
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("user_id", views.get(position).getViewed().getId());
                    startActivity(intent);
                }
            }
        });

        recyclerChats.setAdapter(viewListAdapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so replies that arrive later must check them for null.
        unbinder.unbind();
    }

    public void setParent(NotificationsActivity parent) {
        this.parent = parent;
    }
}
