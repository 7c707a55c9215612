/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.IMMessageFilter;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The in-memory NIM "server" and the single device on it (one logged-in account at a time).
 * It holds accounts, friends, teams and members, every account's messages and recent contacts,
 * and chat rooms with their online members and history. Observers registered through the
 * *Observer/*Observe services are called on the main Looper when the state changes.
 * <p>
 * The public methods without a device meaning (registerAccount, createTeam, addTeamMembers,
 * sendText, sendCustomNotification, createChatRoom, enterChatRoom, ...) are the server API that
 * the app's own backend (or a test) uses, as the real NIM server API would be used.
 * Result codes: 200 ok, 302 wrong account/token, 404 no such account/room, 408 not logged in,
 * 802 no permission, 803 no such team, 804 not a team member, 809 already a member.
 */
public final class NimServer {

    private static final NimServer INSTANCE = new NimServer();

    public static NimServer get() {
        return INSTANCE;
    }

    // observer keys
    public static final String EV_ONLINE = "auth.online";
    public static final String EV_RECEIVE = "msg.receive";
    public static final String EV_MSG_STATUS = "msg.status";
    public static final String EV_RECENT = "msg.recent";
    public static final String EV_CUSTOM = "msg.custom";
    public static final String EV_TEAM_UPDATE = "team.update";
    public static final String EV_TEAM_REMOVE = "team.remove";
    public static final String EV_MEMBER_UPDATE = "team.member.update";
    public static final String EV_MEMBER_REMOVE = "team.member.remove";
    public static final String EV_ROOM_STATUS = "room.status";
    public static final String EV_ROOM_KICK = "room.kick";
    public static final String EV_ROOM_RECEIVE = "room.receive";
    public static final String EV_FRIEND = "friend.changed";
    public static final String EV_BLACKLIST = "friend.blacklist";

    public static final String CHATTING_ALL = "all";

    private static final class Account {
        final String accid;
        String token;
        String name;
        String avatar;
        final Set<String> friends = new LinkedHashSet<>();
        final Set<String> friendRequests = new LinkedHashSet<>();
        final Map<String, List<MessageImpl>> history = new HashMap<>();
        final Map<String, RecentContactImpl> recents = new LinkedHashMap<>();
        final Map<String, TeamMessageNotifyTypeEnum> teamNotify = new HashMap<>();

        Account(String accid) {
            this.accid = accid;
        }
    }

    private static final class Room {
        final String id;
        final String name;
        final String creator;
        final LinkedHashMap<String, ChatRoomMember> online = new LinkedHashMap<>();
        final List<ChatRoomMessageImpl> history = new ArrayList<>();

        Room(String id, String name, String creator) {
            this.id = id;
            this.name = name;
            this.creator = creator;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, TeamImpl> teams = new LinkedHashMap<>();
    private final Map<String, LinkedHashMap<String, TeamMemberImpl>> teamMembers = new HashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, Integer> roomEnterErrors = new HashMap<>();
    private final Map<String, List<Observer<?>>> observers = new HashMap<>();

    // the device
    private Context context;
    private SDKOptions options;
    private MsgAttachmentParser parser;
    private IMMessageFilter filter;
    private String current;
    private StatusCode status = StatusCode.UNLOGIN;
    private boolean notificationEnabled = true;
    private String chattingAccount = "";
    private SessionTypeEnum chattingType = SessionTypeEnum.None;
    private long lastTime;
    private long serverIdSeq;
    private int teamSeq = 10000;
    private Handler main;

    private NimServer() {
    }

    // ------------------------------------------------------------------ plumbing

    public void post(Runnable r) {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.post(r);
    }

    public synchronized void observe(String key, Observer<?> observer, boolean register) {
        List<Observer<?>> list = observers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(key, list);
        }
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    /** Calls the observers of key (those still registered when the main thread gets to it). */
    @SuppressWarnings("unchecked")
    private void fire(final String key, final Object event) {
        List<Observer<?>> list = observers.get(key);
        if (list == null || list.isEmpty()) {
            return;
        }
        for (final Observer<?> o : new ArrayList<>(list)) {
            post(new Runnable() {
                @Override
                public void run() {
                    boolean still;
                    synchronized (NimServer.this) {
                        still = observers.get(key).contains(o);
                    }
                    if (still) {
                        ((Observer<Object>) o).onEvent(event);
                    }
                }
            });
        }
    }

    private long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static String key(SessionTypeEnum type, String sessionId) {
        return type.name() + "|" + sessionId;
    }

    public MsgAttachment parse(String json) {
        MsgAttachmentParser p = parser;
        if (p == null) {
            return null;
        }
        try {
            return p.parse(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Root folder for files the SDK writes (SDKOptions.sdkStorageRootPath or the cache dir). */
    public String storageDir() {
        if (options != null && !TextUtils.isEmpty(options.sdkStorageRootPath)) {
            return options.sdkStorageRootPath;
        }
        if (context != null) {
            return context.getCacheDir().getAbsolutePath() + "/nim";
        }
        return System.getProperty("java.io.tmpdir") + "/nim";
    }

    /** Nick shown for an account: the app's UserInfoProvider first, then the registered name. */
    private String nick(String accid) {
        UserInfoProvider provider = options == null ? null : options.userInfoProvider;
        if (provider != null) {
            UserInfo info = provider.getUserInfo(accid);
            if (info != null && !TextUtils.isEmpty(info.getName())) {
                return info.getName();
            }
        }
        Account a = accounts.get(accid);
        return a != null && !TextUtils.isEmpty(a.name) ? a.name : accid;
    }

    /** Forgets everything (for tests). */
    public synchronized void reset() {
        accounts.clear();
        teams.clear();
        teamMembers.clear();
        rooms.clear();
        roomEnterErrors.clear();
        observers.clear();
        parser = null;
        filter = null;
        current = null;
        status = StatusCode.UNLOGIN;
        chattingAccount = "";
        chattingType = SessionTypeEnum.None;
    }

    // ------------------------------------------------------------------ device: SDK, login

    public synchronized void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        this.context = context == null ? null : context.getApplicationContext();
        this.options = options;
        if (loginInfo != null) {
            login(loginInfo);
        }
    }

    public synchronized void setNotificationEnabled(boolean on) {
        notificationEnabled = on;
    }

    public synchronized boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public synchronized void setParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    public synchronized void setFilter(IMMessageFilter filter) {
        this.filter = filter;
    }

    public synchronized String currentAccount() {
        return current;
    }

    public synchronized StatusCode status() {
        return status;
    }

    private void setStatus(StatusCode s) {
        status = s;
        fire(EV_ONLINE, s);
    }

    public synchronized int login(LoginInfo info) {
        if (current != null && !current.equals(info.getAccount())) {
            logout();
        }
        setStatus(StatusCode.LOGINING);
        Account a = accounts.get(info.getAccount());
        if (a == null || !TextUtils.equals(a.token, info.getToken())) {
            setStatus(StatusCode.PWD_ERROR);
            return 302;
        }
        current = a.accid;
        setStatus(StatusCode.LOGINED);
        return 200;
    }

    public synchronized void logout() {
        if (current == null) {
            return;
        }
        for (Room room : new ArrayList<>(rooms.values())) {
            if (room.online.containsKey(current)) {
                exitChatRoom(room.id, current);
            }
        }
        current = null;
        chattingAccount = "";
        chattingType = SessionTypeEnum.None;
        setStatus(StatusCode.UNLOGIN);
    }

    // ------------------------------------------------------------------ server API: accounts

    /** Creates the account, or changes its token/name/avatar. */
    public synchronized void registerAccount(String accid, String token, String name, String avatar) {
        Account a = accounts.get(accid);
        if (a == null) {
            a = new Account(accid);
            accounts.put(accid, a);
        }
        a.token = token;
        a.name = name;
        a.avatar = avatar;
    }

    private static final class User implements UserInfo {
        final String account;
        final String name;
        final String avatar;

        User(Account a) {
            account = a.accid;
            name = a.name;
            avatar = a.avatar;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }

    /** An account's registered name and avatar, or null. */
    public synchronized UserInfo userInfo(String accid) {
        Account a = accid == null ? null : accounts.get(accid);
        return a == null ? null : new User(a);
    }

    // ------------------------------------------------------------------ friends

    public synchronized boolean isMyFriend(String account) {
        return current != null && accounts.get(current).friends.contains(account);
    }

    public synchronized int addFriend(String account, VerifyType type) {
        if (current == null) {
            return 408;
        }
        Account target = accounts.get(account);
        if (target == null) {
            return 404;
        }
        if (type == VerifyType.DIRECT_ADD) {
            accounts.get(current).friends.add(account);
            target.friends.add(current);
            fire(EV_FRIEND, new FriendChangedNotify(Collections.singletonList(new Friend(account)),
                    Collections.<String>emptyList()));
        } else {
            target.friendRequests.add(current);
        }
        return 200;
    }

    // ------------------------------------------------------------------ messages

    /** A message sent from the device by the logged-in account. */
    public synchronized int send(MessageImpl m) {
        if (current == null) {
            return 408;
        }
        m.fromAccount = current;
        m.fromNick = nick(current);
        return route(m, true);
    }

    /** Server API: account from sends a text message to a P2P account or a team. */
    public synchronized int sendText(String from, SessionTypeEnum type, String to, String text) {
        MessageImpl m = newServerMessage(from, type, to, MsgTypeEnum.text);
        m.content = text;
        return route(m, false);
    }

    /**
     * Server API: account from sends a custom message whose attachment is the given JSON (the
     * text the app's attachments write with toJson); receivers parse it with the app's parser.
     */
    public synchronized int sendCustom(String from, SessionTypeEnum type, String to, String content, String attachJson) {
        MessageImpl m = newServerMessage(from, type, to, MsgTypeEnum.custom);
        m.content = content;
        m.attachStr = attachJson;
        return route(m, false);
    }

    private MessageImpl newServerMessage(String from, SessionTypeEnum type, String to, MsgTypeEnum msgType) {
        MessageImpl m = new MessageImpl();
        m.fromAccount = from;
        m.fromNick = nick(from);
        m.sessionType = type;
        m.sessionId = to;
        m.msgType = msgType;
        return m;
    }

    /** Stores m with every account of its session and delivers it to the device's observers. */
    private int route(MessageImpl m, boolean fromDevice) {
        List<String> recipients = new ArrayList<>();
        if (m.sessionType == SessionTypeEnum.P2P) {
            if (!accounts.containsKey(m.sessionId)) {
                return 404;
            }
            recipients.add(m.fromAccount);
            if (!m.sessionId.equals(m.fromAccount)) {
                recipients.add(m.sessionId);
            }
        } else if (m.sessionType == SessionTypeEnum.Team) {
            LinkedHashMap<String, TeamMemberImpl> members = teamMembers.get(m.sessionId);
            if (members == null) {
                return 803;
            }
            if (!members.containsKey(m.fromAccount)) {
                return 804;
            }
            recipients.addAll(members.keySet());
        } else {
            return 414;
        }
        m.time = nextTime();
        m.serverId = ++serverIdSeq;
        m.status = MsgStatusEnum.success;
        if (m.attachment instanceof FileAttachment) {
            m.attachStatus = AttachStatusEnum.transferred;
        }
        List<IMMessage> received = new ArrayList<>();
        for (String r : recipients) {
            boolean own = fromDevice && r.equals(m.fromAccount);
            MessageImpl copy = own ? m : m.copy(r);
            if (r.equals(current) && !own && filter != null && filter.shouldIgnore(copy)) {
                continue;
            }
            store(r, copy, !r.equals(m.fromAccount));
            if (r.equals(current) && !own) {
                received.add(copy);
            }
        }
        if (!received.isEmpty()) {
            fire(EV_RECEIVE, received);
        }
        if (fromDevice) {
            fire(EV_MSG_STATUS, m);
        }
        return 200;
    }

    /** Puts msg into account r's history and refreshes r's recent contact for it. */
    private void store(String r, MessageImpl msg, boolean incoming) {
        Account a = accounts.get(r);
        if (a == null) {
            return;
        }
        String k = key(msg.sessionType, msg.sessionId);
        List<MessageImpl> list = a.history.get(k);
        if (list == null) {
            list = new ArrayList<>();
            a.history.put(k, list);
        }
        list.add(msg);
        RecentContactImpl rc = a.recents.get(k);
        if (rc == null) {
            rc = new RecentContactImpl(msg.sessionId, msg.sessionType);
            a.recents.put(k, rc);
        }
        rc.recent = msg;
        boolean countUnread = msg.config == null || msg.config.enableUnreadCount;
        if (incoming && countUnread && !(r.equals(current) && isChatting(msg.sessionId, msg.sessionType))) {
            rc.unreadCount++;
        }
        if (r.equals(current)) {
            fire(EV_RECENT, Collections.<RecentContact>singletonList(rc));
        }
    }

    private boolean isChatting(String sessionId, SessionTypeEnum type) {
        return CHATTING_ALL.equals(chattingAccount) || (chattingAccount.equals(sessionId) && chattingType == type);
    }

    public synchronized int saveToLocal(MessageImpl m, boolean notify) {
        if (current == null) {
            return 408;
        }
        if (m.fromAccount == null) {
            m.fromAccount = current;
            m.fromNick = nick(current);
        }
        if (m.time == 0) {
            m.time = nextTime();
        }
        store(current, m, false);
        if (notify) {
            fire(EV_RECEIVE, Collections.<IMMessage>singletonList(m));
        }
        return 200;
    }

    private List<MessageImpl> historyOf(String sessionId, SessionTypeEnum type) {
        Account a = current == null ? null : accounts.get(current);
        List<MessageImpl> list = a == null ? null : a.history.get(key(type, sessionId));
        return list == null ? new ArrayList<MessageImpl>() : list;
    }

    /** Replaces the stored message with the same uuid (local extension, status, content...). */
    public synchronized void update(IMMessage msg, boolean statusOnly) {
        if (!(msg instanceof MessageImpl)) {
            return;
        }
        MessageImpl m = (MessageImpl) msg;
        List<? extends MessageImpl> list = historyOf(m.sessionId, m.sessionType);
        if (m instanceof ChatRoomMessageImpl && rooms.containsKey(m.sessionId)) {
            list = rooms.get(m.sessionId).history;
        }
        for (MessageImpl stored : list) {
            if (stored.uuid.equals(m.uuid)) {
                stored.status = m.status;
                if (!statusOnly) {
                    stored.localExtension = m.localExtension;
                    stored.content = m.content;
                    stored.attachStatus = m.attachStatus;
                    if (m.attachment != null) {
                        stored.setAttachment(m.attachment);
                    }
                }
                break;
            }
        }
        Account a = current == null ? null : accounts.get(current);
        RecentContactImpl rc = a == null ? null : a.recents.get(key(m.sessionType, m.sessionId));
        if (rc != null && rc.recent != null && rc.recent.uuid.equals(m.uuid)) {
            rc.recent.status = m.status;
            fire(EV_RECENT, Collections.<RecentContact>singletonList(rc));
        }
    }

    public synchronized void clearHistory(String sessionId, SessionTypeEnum type) {
        historyOf(sessionId, type).clear();
    }

    public synchronized List<IMMessage> query(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<MessageImpl> list = historyOf(anchor.getSessionId(), anchor.getSessionType());
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).uuid.equals(anchor.getUuid())) {
                index = i;
                break;
            }
        }
        List<IMMessage> out = new ArrayList<>();
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            int end = index;
            if (end < 0) {
                end = 0;
                while (end < list.size() && (anchor.getTime() == 0 || list.get(end).time < anchor.getTime())) {
                    end++;
                }
            }
            out.addAll(list.subList(Math.max(0, end - limit), end));
        } else {
            int start = index + 1;
            if (index < 0) {
                start = 0;
                while (start < list.size() && list.get(start).time <= anchor.getTime()) {
                    start++;
                }
            }
            out.addAll(list.subList(start, Math.min(list.size(), start + limit)));
        }
        if (!asc) {
            Collections.reverse(out);
        }
        return out;
    }

    public synchronized List<RecentContact> recentContacts() {
        List<RecentContact> out = new ArrayList<>();
        if (current != null) {
            out.addAll(accounts.get(current).recents.values());
        }
        Collections.sort(out, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return out;
    }

    public synchronized void deleteRecentContact(String contactId, SessionTypeEnum type) {
        if (current != null) {
            accounts.get(current).recents.remove(key(type, contactId));
        }
    }

    public synchronized void clearUnread(String contactId, SessionTypeEnum type) {
        RecentContactImpl rc = current == null ? null : accounts.get(current).recents.get(key(type, contactId));
        if (rc != null && rc.unreadCount > 0) {
            rc.unreadCount = 0;
            fire(EV_RECENT, Collections.<RecentContact>singletonList(rc));
        }
    }

    public synchronized int totalUnread() {
        int n = 0;
        if (current != null) {
            for (RecentContactImpl rc : accounts.get(current).recents.values()) {
                n += rc.unreadCount;
            }
        }
        return n;
    }

    /** The session now on screen: its messages raise no unread count ("all": every session, "": none). */
    public synchronized void setChatting(String account, SessionTypeEnum type) {
        chattingAccount = account == null ? "" : account;
        chattingType = type == null ? SessionTypeEnum.None : type;
        if (!chattingAccount.isEmpty() && !CHATTING_ALL.equals(chattingAccount)) {
            clearUnread(chattingAccount, chattingType);
        }
    }

    /** Server API: a command (not stored) to one account or to every other member of a team. */
    public synchronized void sendCustomNotification(String from, SessionTypeEnum type, String to, String content) {
        boolean reaches = type == SessionTypeEnum.P2P ? to.equals(current)
                : teamMembers.containsKey(to) && teamMembers.get(to).containsKey(current);
        if (current == null || current.equals(from) || !reaches) {
            return;
        }
        CustomNotification n = new CustomNotification();
        n.setFromAccount(from);
        n.setSessionType(type);
        n.setSessionId(type == SessionTypeEnum.P2P ? from : to);
        n.setContent(content);
        n.setTime(nextTime());
        fire(EV_CUSTOM, n);
    }

    // ------------------------------------------------------------------ teams

    private TeamImpl snapshot(TeamImpl t, String viewer) {
        LinkedHashMap<String, TeamMemberImpl> members = teamMembers.get(t.id);
        boolean my = viewer != null && members != null && members.containsKey(viewer);
        Account a = viewer == null ? null : accounts.get(viewer);
        return t.snapshot(my, a == null ? null : a.teamNotify.get(t.id));
    }

    public synchronized List<Team> myTeams() {
        List<Team> out = new ArrayList<>();
        for (TeamImpl t : teams.values()) {
            if (current != null && teamMembers.get(t.id).containsKey(current)) {
                out.add(snapshot(t, current));
            }
        }
        return out;
    }

    public synchronized Team team(String tid) {
        TeamImpl t = teams.get(tid);
        return t == null ? null : snapshot(t, current);
    }

    public synchronized List<TeamMember> members(String tid) {
        LinkedHashMap<String, TeamMemberImpl> members = teamMembers.get(tid);
        return members == null ? null : new ArrayList<TeamMember>(members.values());
    }

    public synchronized TeamMember member(String tid, String account) {
        LinkedHashMap<String, TeamMemberImpl> members = teamMembers.get(tid);
        return members == null ? null : members.get(account);
    }

    /**
     * Server API: creates a team owned by owner with the given members (accounts that do not
     * exist are skipped and put into failed, if given). tid may be null to have one made.
     * Returns the team id, or null when the owner does not exist.
     */
    public synchronized String createTeam(String tid, String owner, String name, String icon, TeamTypeEnum type,
                                          String extServer, List<String> members) {
        Map<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, name);
        fields.put(TeamFieldEnum.ICON, icon);
        fields.put(TeamFieldEnum.Ext_Server_Only, extServer);
        TeamImpl t = createTeam(tid, owner, fields, type, members, null);
        return t == null ? null : t.id;
    }

    public synchronized TeamImpl createTeam(String tid, String owner, Map<TeamFieldEnum, Serializable> fields,
                                     TeamTypeEnum type, List<String> members, List<String> failed) {
        if (owner == null || !accounts.containsKey(owner)) {
            return null;
        }
        if (tid == null) {
            do {
                tid = String.valueOf(++teamSeq);
            } while (teams.containsKey(tid));
        }
        long now = nextTime();
        TeamImpl t = new TeamImpl(tid, type == null ? TeamTypeEnum.Advanced : type, owner, now);
        if (fields != null) {
            for (Map.Entry<TeamFieldEnum, Serializable> e : fields.entrySet()) {
                setField(t, e.getKey(), e.getValue());
            }
        }
        LinkedHashMap<String, TeamMemberImpl> map = new LinkedHashMap<>();
        map.put(owner, new TeamMemberImpl(tid, owner, TeamMemberType.Owner, null, now));
        ArrayList<String> invited = new ArrayList<>();
        if (members != null) {
            for (String m : members) {
                if (!accounts.containsKey(m)) {
                    if (failed != null) {
                        failed.add(m);
                    }
                } else if (!map.containsKey(m)) {
                    map.put(m, new TeamMemberImpl(tid, m, TeamMemberType.Normal, owner, now));
                    invited.add(m);
                }
            }
        }
        t.memberCount = map.size();
        teams.put(tid, t);
        teamMembers.put(tid, map);
        if (!invited.isEmpty()) {
            teamNotification(t, NotificationType.InviteMember, owner, invited);
        }
        if (map.containsKey(current)) {
            fire(EV_TEAM_UPDATE, Collections.<Team>singletonList(snapshot(t, current)));
        }
        return t;
    }

    private static void setField(TeamImpl t, TeamFieldEnum field, Serializable value) {
        String v = value == null ? null : String.valueOf(value);
        switch (field) {
            case Name:
                t.name = v;
                break;
            case ICON:
                t.icon = v;
                break;
            case Introduce:
                t.introduce = v;
                break;
            case Announcement:
                t.announcement = v;
                break;
            case Extension:
                t.extension = v;
                break;
            case Ext_Server_Only:
                t.extServer = v;
                break;
        }
    }

    /** A notification message in the team from operator, received by every member. */
    private void teamNotification(TeamImpl t, NotificationType type, String operator, ArrayList<String> targets) {
        MessageImpl n = newServerMessage(operator, SessionTypeEnum.Team, t.id, MsgTypeEnum.notification);
        n.content = "";
        n.attachment = new MemberChangeAttachment(type, operator, targets);
        n.config = new CustomMessageConfig();
        n.config.enableUnreadCount = false;
        n.config.enablePush = false;
        route(n, false);
    }

    /** Server API (and TeamService.addMembers): any member may invite. Returns 200 or an error code. */
    public synchronized int addTeamMembers(String tid, String operator, List<String> accountsToAdd) {
        return addMembers(tid, operator, accountsToAdd, new ArrayList<String>());
    }

    public synchronized int addMembers(String tid, String operator, List<String> accountsToAdd, List<String> added) {
        TeamImpl t = teams.get(tid);
        if (operator == null) {
            return 408;
        }
        if (t == null) {
            return 803;
        }
        LinkedHashMap<String, TeamMemberImpl> map = teamMembers.get(tid);
        if (!map.containsKey(operator)) {
            return 804;
        }
        List<TeamMember> newMembers = new ArrayList<>();
        long now = nextTime();
        for (String a : accountsToAdd) {
            if (accounts.containsKey(a) && !map.containsKey(a)) {
                TeamMemberImpl m = new TeamMemberImpl(tid, a, TeamMemberType.Normal, operator, now);
                map.put(a, m);
                newMembers.add(m);
                added.add(a);
            }
        }
        if (added.isEmpty()) {
            return 809;
        }
        t.memberCount = map.size();
        teamNotification(t, NotificationType.InviteMember, operator, new ArrayList<>(added));
        if (map.containsKey(current)) {
            fire(EV_TEAM_UPDATE, Collections.<Team>singletonList(snapshot(t, current)));
            if (!added.contains(current)) {
                fire(EV_MEMBER_UPDATE, newMembers);
            }
        }
        return 200;
    }

    /** Server API (and TeamService.removeMembers): only the owner or a manager may kick; never the owner. */
    public synchronized int removeTeamMembers(String tid, String operator, List<String> targets) {
        TeamImpl t = teams.get(tid);
        if (operator == null) {
            return 408;
        }
        if (t == null) {
            return 803;
        }
        TeamMemberImpl op = teamMembers.get(tid).get(operator);
        if (op == null) {
            return 804;
        }
        if (op.type != TeamMemberType.Owner && op.type != TeamMemberType.Manager) {
            return 802;
        }
        ArrayList<String> gone = new ArrayList<>();
        for (String a : targets) {
            TeamMemberImpl m = teamMembers.get(tid).get(a);
            // Any member but the owner is kicked, managers included; in the SDK a manager may
            // remove only normal members.
            if (m != null && m.type != TeamMemberType.Owner) {
                gone.add(a);
            }
        }
        if (gone.isEmpty()) {
            return 804;
        }
        teamNotification(t, NotificationType.KickMember, operator, gone);
        drop(t, gone);
        return 200;
    }

    /** Server API (and TeamService.quitTeam): the owner cannot leave (dismiss instead). */
    public synchronized int leaveTeam(String tid, String account) {
        TeamImpl t = teams.get(tid);
        if (account == null) {
            return 408;
        }
        if (t == null) {
            return 803;
        }
        TeamMemberImpl m = teamMembers.get(tid).get(account);
        if (m == null) {
            return 804;
        }
        if (m.type == TeamMemberType.Owner) {
            return 802;
        }
        ArrayList<String> gone = new ArrayList<>(Collections.singletonList(account));
        teamNotification(t, NotificationType.LeaveTeam, account, gone);
        drop(t, gone);
        return 200;
    }

    /** Server API (and TeamService.dismissTeam): owner only; the team is gone afterwards. */
    public synchronized int dismissTeam(String tid, String operator) {
        TeamImpl t = teams.get(tid);
        if (operator == null) {
            return 408;
        }
        if (t == null) {
            return 803;
        }
        TeamMemberImpl op = teamMembers.get(tid).get(operator);
        if (op == null) {
            return 804;
        }
        if (op.type != TeamMemberType.Owner) {
            return 802;
        }
        ArrayList<String> all = new ArrayList<>(teamMembers.get(tid).keySet());
        teamNotification(t, NotificationType.DismissTeam, operator, all);
        drop(t, all);
        teams.remove(tid);
        teamMembers.remove(tid);
        return 200;
    }

    private void drop(TeamImpl t, List<String> gone) {
        LinkedHashMap<String, TeamMemberImpl> map = teamMembers.get(t.id);
        boolean wasMine = map.containsKey(current);
        List<TeamMember> removed = new ArrayList<>();
        for (String a : gone) {
            TeamMemberImpl m = map.remove(a);
            if (m != null) {
                removed.add(m.removed());
            }
        }
        t.memberCount = map.size();
        if (!wasMine) {
            return;
        }
        if (gone.contains(current)) {
            fire(EV_TEAM_REMOVE, snapshot(t, current));
        } else {
            fire(EV_MEMBER_REMOVE, removed);
            fire(EV_TEAM_UPDATE, Collections.<Team>singletonList(snapshot(t, current)));
        }
    }

    /** Server API (and TeamService.updateTeam): a normal team lets any member edit, an advanced one its owner/managers. */
    public synchronized int updateTeam(String tid, String operator, TeamFieldEnum field, Serializable value) {
        TeamImpl t = teams.get(tid);
        if (operator == null) {
            return 408;
        }
        if (t == null) {
            return 803;
        }
        TeamMemberImpl op = teamMembers.get(tid).get(operator);
        if (op == null) {
            return 804;
        }
        if (t.type == TeamTypeEnum.Advanced && op.type == TeamMemberType.Normal) {
            return 802;
        }
        setField(t, field, value);
        if (teamMembers.get(tid).containsKey(current)) {
            fire(EV_TEAM_UPDATE, Collections.<Team>singletonList(snapshot(t, current)));
        }
        return 200;
    }

    public synchronized int muteTeam(String tid, TeamMessageNotifyTypeEnum type) {
        TeamImpl t = teams.get(tid);
        if (current == null) {
            return 408;
        }
        if (t == null) {
            return 803;
        }
        if (!teamMembers.get(tid).containsKey(current)) {
            return 804;
        }
        accounts.get(current).teamNotify.put(tid, type);
        fire(EV_TEAM_UPDATE, Collections.<Team>singletonList(snapshot(t, current)));
        return 200;
    }

    // ------------------------------------------------------------------ chat rooms

    /** Server API: opens a chat room (no-op when it exists). */
    public synchronized void createChatRoom(String roomId, String name, String creator) {
        if (!rooms.containsKey(roomId)) {
            rooms.put(roomId, new Room(roomId, name, creator));
        }
    }

    private ChatRoomInfo info(Room room) {
        return new ChatRoomInfo(room.id, room.name, room.creator, null, room.online.size());
    }

    /** Server API: account (another user) comes into the room. Returns 200 or 404. */
    public synchronized int enterChatRoom(String roomId, String account, String nick, String avatar) {
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        data.setNick(nick);
        data.setAvatar(avatar);
        return enter(account, data) == null ? 404 : 200;
    }

    /** The device's account enters: status CONNECTING, LOGINING, LOGINED, then a member-in notice. */
    public synchronized EnterChatRoomResultData enter(String account, EnterChatRoomData data) {
        Room room = rooms.get(data.getRoomId());
        boolean device = account != null && account.equals(current);
        if (room == null || account == null || !accounts.containsKey(account)) {
            if (device || account == null) {
                roomEnterErrors.put(data.getRoomId(), account == null ? 408 : 404);
            }
            return null;
        }
        Account a = accounts.get(account);
        if (device) {
            roomEnterErrors.remove(room.id);
            fire(EV_ROOM_STATUS, new ChatRoomStatusChangeData(room.id, StatusCode.CONNECTING));
            fire(EV_ROOM_STATUS, new ChatRoomStatusChangeData(room.id, StatusCode.LOGINING));
        }
        String nick = !TextUtils.isEmpty(data.getNick()) ? data.getNick() : nick(account);
        String avatar = !TextUtils.isEmpty(data.getAvatar()) ? data.getAvatar() : a.avatar;
        MemberType type = account.equals(room.creator) ? MemberType.CREATOR : MemberType.GUEST;
        ChatRoomMember member = new ChatRoomMember(room.id, account, nick, avatar, type, nextTime(), true);
        room.online.remove(account);
        room.online.put(account, member);
        if (device) {
            fire(EV_ROOM_STATUS, new ChatRoomStatusChangeData(room.id, StatusCode.LOGINED));
        }
        roomNotification(room, NotificationType.ChatRoomMemberIn, member);
        return new EnterChatRoomResultData(room.id, info(room), member);
    }

    /** Server API (and ChatRoomService.exitChatRoom): account leaves; the others get a member-exit notice. */
    public synchronized void exitChatRoom(String roomId, String account) {
        Room room = rooms.get(roomId);
        ChatRoomMember m = room == null || account == null ? null : room.online.remove(account);
        if (m != null) {
            roomNotification(room, NotificationType.ChatRoomMemberExit, m);
        }
    }

    /** Server API: account is put out of the room by its managers. */
    public synchronized void kickChatRoomMember(String roomId, String account) {
        Room room = rooms.get(roomId);
        ChatRoomMember m = room == null ? null : room.online.remove(account);
        if (m == null) {
            return;
        }
        if (account.equals(current)) {
            fire(EV_ROOM_KICK, new ChatRoomKickOutEvent(roomId, ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER));
        }
        roomNotification(room, NotificationType.ChatRoomMemberKicked, m);
    }

    private void roomNotification(Room room, NotificationType type, ChatRoomMember who) {
        ChatRoomMessageImpl n = new ChatRoomMessageImpl();
        n.sessionId = room.id;
        n.sessionType = SessionTypeEnum.ChatRoom;
        n.fromAccount = who.getAccount();
        n.fromNick = who.getNick();
        n.msgType = MsgTypeEnum.notification;
        n.content = "";
        n.attachment = new ChatRoomNotificationAttachment(type, who.getAccount(), who.getNick(),
                new ArrayList<>(Collections.singletonList(who.getAccount())),
                new ArrayList<>(Collections.singletonList(who.getNick())));
        roomDeliver(room, n, false);
    }

    /** The device sends into a room it is in. */
    public synchronized int sendToRoom(ChatRoomMessageImpl m) {
        if (current == null) {
            return 408;
        }
        Room room = rooms.get(m.sessionId);
        if (room == null || !room.online.containsKey(current)) {
            return 404;
        }
        ChatRoomMember me = room.online.get(current);
        m.fromAccount = current;
        m.fromNick = me.getNick();
        m.extension = new ChatRoomMessageExtension(me.getNick(), me.getAvatar());
        roomDeliver(room, m, true);
        fire(EV_MSG_STATUS, m);
        return 200;
    }

    /** Server API: a member in the room sends text or (attachJson != null) a custom message. */
    public synchronized int sendToRoom(String roomId, String from, String text, String attachJson) {
        Room room = rooms.get(roomId);
        ChatRoomMember member = room == null ? null : room.online.get(from);
        if (member == null) {
            return 404;
        }
        ChatRoomMessageImpl m = new ChatRoomMessageImpl();
        m.sessionId = roomId;
        m.sessionType = SessionTypeEnum.ChatRoom;
        m.fromAccount = from;
        m.fromNick = member.getNick();
        m.extension = new ChatRoomMessageExtension(member.getNick(), member.getAvatar());
        m.msgType = attachJson == null ? MsgTypeEnum.text : MsgTypeEnum.custom;
        m.content = text;
        m.attachStr = attachJson;
        roomDeliver(room, m, false);
        return 200;
    }

    private void roomDeliver(Room room, ChatRoomMessageImpl m, boolean fromDevice) {
        m.time = nextTime();
        m.serverId = ++serverIdSeq;
        m.status = MsgStatusEnum.success;
        room.history.add(m.copy(null));
        if (current != null && room.online.containsKey(current) && !fromDevice) {
            fire(EV_ROOM_RECEIVE, Collections.<ChatRoomMessage>singletonList(m.copy(current)));
        }
    }

    public synchronized ChatRoomInfo roomInfo(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? null : info(room);
    }

    public synchronized List<ChatRoomMember> roomMembers(String roomId, MemberQueryType type, long time, int limit) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return null;
        }
        List<ChatRoomMember> list = new ArrayList<>();
        for (ChatRoomMember m : room.online.values()) {
            boolean guest = m.getMemberType() == MemberType.GUEST;
            if ((type == MemberQueryType.GUEST) == guest && (time <= 0 || m.getEnterTime() < time)) {
                list.add(m);
            }
        }
        Collections.reverse(list);
        return new ArrayList<>(list.subList(0, Math.min(limit, list.size())));
    }

    public synchronized List<ChatRoomMember> roomMembersByIds(String roomId, List<String> ids) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return null;
        }
        List<ChatRoomMember> list = new ArrayList<>();
        for (String id : ids) {
            if (room.online.containsKey(id)) {
                list.add(room.online.get(id));
            }
        }
        return list;
    }

    /** Up to limit room messages older than startTime (0: now), newest first. */
    public synchronized List<ChatRoomMessage> roomHistory(String roomId, long startTime, int limit) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return null;
        }
        List<ChatRoomMessage> out = new ArrayList<>();
        for (int i = room.history.size() - 1; i >= 0 && out.size() < limit; i--) {
            ChatRoomMessageImpl m = room.history.get(i);
            if (startTime <= 0 || m.time < startTime) {
                out.add(m.copy(current));
            }
        }
        return out;
    }

    public synchronized int enterErrorCode(String roomId) {
        Integer code = roomEnterErrors.get(roomId);
        return code == null ? 0 : code;
    }
}
