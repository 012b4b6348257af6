/*
 * Lists the invitations the current user sent or received, with swipe-to-delete, tap navigation
 * and paging. It reuses the chats layout with the filter bar hidden. onCreateView sets up the
 * recycler, loads page 1, then attaches the swipe helper and the scroll listener. getInvites fills
 * the shared invites list that the adapter shows. A deletion calls the server and then asks the
 * parent NotificationsActivity, if one was set through setParent, to reload. Tapping an invite
 * opens either the pending-invite screen or a profile.
 */
package es.solnobex.friloves.UI.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import es.solnobex.friloves.adapters.InvitesListAdapter;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.entities.Invites;
import es.solnobex.friloves.entities.User;
import es.solnobex.friloves.utils.AppPreferences;
import es.solnobex.friloves.utils.SwipeToDeleteCallback;

import java.util.ArrayList;
import java.util.List;

public class InvitationsFragment extends Fragment{

    @BindView(R.id.linear_filters)
    LinearLayout linearFilters;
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
    /**
     * Shared with InvitesListAdapter and changed in place by loads and swipes.
     */
    private List<Invites> invites = new ArrayList<>();
    private InvitesListAdapter invitesListAdapter;
    private AppPreferences appPreferences = new AppPreferences();;

    private int currentPage = 1;
    private boolean isLoading;
    private boolean reachesBottom;
    private LinearLayoutManager manager;
    private String nextPage;

    private boolean isPagination;
    private static final int PAGE_SIZE = 20;

    /**
     * Set only through setParent. It may be null, in which case deletions skip the reload.
     */
    private NotificationsActivity parent;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chats, container, false);

        unbinder = ButterKnife.bind(this, view);

        context = getActivity();

        // The shared layout's filter bar is hidden because this screen has no filter.
        linearFilters.setVisibility(View.GONE);


        setInvites();

        // Invites load once here, not on each resume, from the first page.
        currentPage = 1;
        isPagination = false;
        getInvites();

        // The swipe helper and the scroll listener come after setInvites, which creates the
        // manager both rely on.
        enableSwipeToDelete();

        managePagination();


        return view;
    }

    private void enableSwipeToDelete() {

        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(context) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();

                // The position is read at swipe time to pick the id, before the row is removed.
                String id = String.valueOf(invites.get(position).getId());

                // The row is removed at once, without waiting for this response. Only the parent
                // reload waits for the reply.
                new DataWebService().deleteNotification("invites", id, (c, s) -> {

                    if(parent!=null)
                        parent.reloadNotifications();
                });

                invites.remove(position);
                invitesListAdapter.notifyItemRemoved(position);
                // Rebinds the rows from the removed position onward, so each row's position
                // matches the list again.
                invitesListAdapter.notifyItemRangeChanged(position, invites.size());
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

                int visibleChildCount = manager.getChildCount();
                int totalItemCount = manager.getItemCount();
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();

                if (nextPage != null) {

                    // Example with 25 items: 6 visible rows from position 18 gives 24, which is at
                    // least 24, so the next page loads. That happens only because 25 is at least
                    // PAGE_SIZE.
                    if (!isLoading && (visibleChildCount + firstVisibleItemPosition) >= totalItemCount - 1 && firstVisibleItemPosition >= 0) {
                        if (totalItemCount >= PAGE_SIZE) {
                            currentPage++;

                            isPagination = true;
                            getInvites();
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



    private void getInvites() {

        // Skips the request once the views are unbound, as after onDestroyView.
        if(progressBar!=null && recyclerChats!=null) {

            if (!isPagination) {
                progressBar.setVisibility(View.VISIBLE);
                recyclerChats.setVisibility(View.GONE);
            }
            isLoading = true;

            new DataWebService().getInvites(currentPage, (code, result) -> {

                nextPage = result != null ? result.getNext() : null;

                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);

                if (recyclerChats != null)
                    recyclerChats.setVisibility(View.VISIBLE);

                // Only a 200 changes the list. A first page clears it, and a following page
                // appends to it.
                if (code == 200) {

                    if (!isPagination)
                        invites.clear();

                    invites.addAll(result.getResults());
                }


                // Clearing isLoading lets the scroll listener request another page.
                isLoading = false;

                if (invitesListAdapter != null)
                    invitesListAdapter.notifyDataSetChanged();
            });
        }
    }

    private void setInvites() {

        manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        recyclerChats.setLayoutManager(manager);

        invitesListAdapter = new InvitesListAdapter(context, invites, position -> {

            // Example with current user 7: a pending invite with invited id 7 opens the pending
            // screen, a non-pending one with invited id 7 opens the inviter's profile, and any
            // invite with a different invited id, such as 9, opens that user's profile.
            if(invites.get(position).getStatus().equals("pending") && invites.get(position).getInvited().getId()==appPreferences.getUserId()){

                // The inviter is fetched first so the full User can be passed on. If the fetch
                // fails, nothing opens. The invite is taken now: a swipe meanwhile shifts the
                // positions.
                Invites invite = invites.get(position);
                new DataWebService().getUser(String.valueOf(invite.getInviter().getId()), (code, object)-> {

                    if(code==200) {

                        User user = (User) object;

                        Intent intent = new Intent(context, PendingKnockActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("invite_user", user);
                        bundle.putSerializable("invite", invite);
                        intent.putExtras(bundle);

                        ((Activity) context).startActivityForResult(intent, 1014);
                    }
                });

            }else if(invites.get(position).getInvited().getId()==appPreferences.getUserId()){

                Intent intent = new Intent(context, ProfileActivity.class);
                intent.putExtra("user_id", invites.get(position).getInviter().getId());
                startActivity(intent);

            }else{

                Intent intent = new Intent(context, ProfileActivity.class);
                intent.putExtra("user_id", invites.get(position).getInvited().getId());
                startActivity(intent);
            }
        });
        recyclerChats.setAdapter(invitesListAdapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Called by NotificationsActivity so that deletions can trigger its reload.
     */
    public void setParent(NotificationsActivity notificationsActivity) {
        parent = notificationsActivity;
    }
}
