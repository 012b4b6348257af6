/*
 * Serializable user record that groups identity (id, username, firebase_id, names, email), profile
 * content (gender, birth date, images, video, sexuality, description, free-form attributes),
 * search preferences (gender, sexualities, age range, radius, attribute filters), a show_to gender
 * and sexuality pair, notification switches, device details and the fields view, knock, chat and
 * invite_plan. Every value moves only through its getter and setter; no method validates or
 * derives anything. Several accessor names differ from their fields, which matters to mappers that
 * go by accessor names rather than by fields.
 */
package es.solnobex.friloves.entities;

import com.google.firebase.database.Exclude;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class User implements Serializable {

    /**
     * Primitive, so a User never given an id reports 0 rather than null.
     */
    private int id;
    private String username;
    private String firebase_id;
    private String first_name;
    private String last_name;
    private String email;
    private String gender;
    private Location location;
    private String birth_date;
    /**
     * The getter returns this same list reference, so changes made through it reach this User
     * directly.
     */
    private List<Media> images;


    private List<String> sexuality;
    private String description;
    /**
     * Values are typed only as Object, so code reading an entry must check or cast it before use.
     */
    private HashMap<String, Object> attributes;
    /**
     * A single Media, kept apart from the images list.
     */
    private Media video;

    /**
     * search_gender/search_sexuality and show_to_gender/show_to_sexuality are separate pairs of
     * the same shapes, each set on its own.
     */
    private String search_gender;
    private List<String> search_sexuality;
    private String show_to_gender;
    private List<String> show_to_sexuality;

    /**
     * Both are primitive floats and read 0.0 when never set, which cannot be told apart from a
     * real zero.
     */
    private float coincidence_percentage;
    private float distance;

    /**
     * The setters store any int as given; nothing here keeps search_from_age at or below
     * search_to_age, so callers must keep that order.
     */
    private int search_from_age;
    private int search_to_age;
    private int search_radius;
    /**
     * Each key maps to a list of values, a plain-map form distinct from the JsonObject used by
     * SearchAttributes.
     */
    private HashMap<String, List<Object>> search_attributes;

    /**
     * Notification switches are primitive booleans and all start false.
     */
    private boolean notifications_knocks;
    private boolean notifications_invites;
    private boolean notifications_views;
    private boolean notifications_chats;

    private boolean announce_plan;

    /**
     * device_id and platform are plain strings with no default; both stay null until set.
     */
    private String device_id;
    private String platform;
    @Exclude
    private List<NewAttributes> search_attributes_local;
    private String view;

    private String knock;

    /**
     * Starts at -1 rather than 0, so a User on which setChat was never called reports -1 from
     * getChat.
     */
    private int chat = -1;

    private boolean invite_plan;

    /**
     * A single String, not a list like sexuality.
     */
    private String sports;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public List<String> getSexuality() {
        return sexuality;
    }

    public void setSexuality(List<String> sexuality) {
        this.sexuality = sexuality;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public HashMap<String, Object> getAttributes() {
        return attributes;
    }

    public void setAttributes(HashMap<String, Object> attributes) {
        this.attributes = attributes;
    }

    public Media getVideo() {
        return video;
    }

    public void setVideo(Media video) {
        this.video = video;
    }

    public String getSearch_gender() {
        return search_gender;
    }

    public void setSearch_gender(String search_gender) {
        this.search_gender = search_gender;
    }

    public List<String> getSearch_sexuality() {
        return search_sexuality;
    }

    public void setSearch_sexuality(List<String> search_sexuality) {
        this.search_sexuality = search_sexuality;
    }

    public int getSearch_from_age() {
        return search_from_age;
    }

    public void setSearch_from_age(int search_from_age) {
        this.search_from_age = search_from_age;
    }

    public int getSearch_to_age() {
        return search_to_age;
    }

    public void setSearch_to_age(int search_to_age) {
        this.search_to_age = search_to_age;
    }

    public HashMap<String, List<Object>> getSearch_attributes() {
        return search_attributes;
    }

    public void setSearch_attributes(HashMap<String, List<Object>> search_attributes) {
        this.search_attributes = search_attributes;
    }

    public int getSearch_radius() {
        return search_radius;
    }

    public void setSearch_radius(int search_radius) {
        this.search_radius = search_radius;
    }

    public String getShow_to_gender() {
        return show_to_gender;
    }

    public void setShow_to_gender(String show_to_gender) {
        this.show_to_gender = show_to_gender;
    }

    public List<String> getShow_to_sexuality() {
        return show_to_sexuality;
    }

    public void setShow_to_sexuality(List<String> show_to_sexuality) {
        this.show_to_sexuality = show_to_sexuality;
    }

    public float getCoincidence_percentage() {
        return coincidence_percentage;
    }

    public void setCoincidence_percentage(float coincidence_percentage) {
        this.coincidence_percentage = coincidence_percentage;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public List<Media> getImages() {
        return images;
    }

    public void setImages(List<Media> images) {
        this.images = images;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<NewAttributes> getSearch_attributes_local() {
        return search_attributes_local;
    }

    public void setSearch_attributes_local(List<NewAttributes> search_attributes_local) {
        this.search_attributes_local = search_attributes_local;
    }

    public boolean isNotifications_knocks() {
        return notifications_knocks;
    }

    public void setNotifications_knocks(boolean notifications_knocks) {
        this.notifications_knocks = notifications_knocks;
    }

    public boolean isNotifications_invites() {
        return notifications_invites;
    }

    public void setNotifications_invites(boolean notifications_invites) {
        this.notifications_invites = notifications_invites;
    }

    public boolean isNotifications_views() {
        return notifications_views;
    }

    public void setNotifications_views(boolean notifications_views) {
        this.notifications_views = notifications_views;
    }

    public boolean isNotifications_chats() {
        return notifications_chats;
    }

    public void setNotifications_chats(boolean notifications_chats) {
        this.notifications_chats = notifications_chats;
    }

    /**
     * Despite the is prefix this returns the String field view unchanged rather than a boolean
     * test.
     */
    public String isView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getKnock() {
        return knock;
    }

    public void setKnock(String knock) {
        this.knock = knock;
    }

    public int getChat() {
        return chat;
    }

    public void setChat(int chat) {
        this.chat = chat;
    }

    public boolean isInvite_plan() {
        return invite_plan;
    }

    public void setInvite_plan(boolean invite_plan) {
        this.invite_plan = invite_plan;
    }

    public String getFirebase_id() {
        return firebase_id;
    }

    public void setFirebase_id(String firebase_id) {
        this.firebase_id = firebase_id;
    }

    /**
     * These accessors are named AnnouncePlan while the field is announce_plan, so accessor-based
     * mapping sees the property announcePlan and field-based mapping sees announce_plan.
     */
    public boolean isAnnouncePlan() {
        return announce_plan;
    }

    public void setAnnouncePlan(boolean announcePlan) {
        this.announce_plan = announcePlan;
    }

    public String getSports() {
        return sports;
    }

    public void setSports(String sports) {
        this.sports = sports;
    }
}
