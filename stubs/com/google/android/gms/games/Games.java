/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * its APIs, served from memory. Its screens are intents that name what they show.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.request.GameRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Games {

    public static final com.google.android.gms.games.snapshot.Snapshots Snapshots =
            new com.google.android.gms.games.snapshot.Snapshots();

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static final class Players {

        public static Player getCurrentPlayer(GoogleApiClient client) {
            return client.isConnected() ? new Player(client.getAccount().name) : null;
        }

        public static String getCurrentPlayerId(GoogleApiClient client) {
            return getCurrentPlayer(client).getPlayerId();
        }
    }

    public static final class Leaderboards {

        /**
         * Scores live in memory for this process and are shared by every account, unlike the
         * server, which keeps them per player.
         */
        private static final HashMap<String, Long> BEST = new HashMap<>();

        /**
         * These intents carry the scores themselves and open no Play Games screen; only an
         * activity that answers the action can show them.
         */
        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                    .putExtra("leaderboardId", leaderboardId).putExtra("best", BEST.get(leaderboardId));
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS").putExtra("best", new HashMap<>(BEST));
        }

        /** Keeps the best score of each leaderboard. */
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            // Higher always wins here, where a real leaderboard can be set so that lower scores
            // rank better.
            BEST.merge(leaderboardId, score, Math::max);
        }
    }

    public static final class Achievements {

        private static final Set<String> UNLOCKED = new LinkedHashSet<>();

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS")
                    .putStringArrayListExtra("unlocked", new ArrayList<>(UNLOCKED));
        }

        public static void unlock(GoogleApiClient client, String id) {
            UNLOCKED.add(id);
        }
    }

    public static final class Requests {

        public static ArrayList<GameRequest> getGameRequestsFromBundle(Bundle bundle) {
            ArrayList<GameRequest> requests = bundle.getParcelableArrayList("requests");
            return requests == null ? new ArrayList<>() : requests;
        }
    }

    /**
     * The room server. A room holds the signed-in player and as many auto-matched opponents as
     * the criteria ask for, all joined. The opponents have no game: a message to one is logged.
     */
    public static final class RealTimeMultiplayer {

        public interface ReliableMessageSentCallback {
            void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
        }

        private record OpenRoom(Room room, RoomConfig config) {
        }

        private static final Map<String, OpenRoom> ROOMS = new HashMap<>();
        private static int sCount = 0;

        public static void create(GoogleApiClient client, RoomConfig config) {
            Player me = Players.getCurrentPlayer(client);
            ArrayList<Participant> participants = new ArrayList<>();
            participants.add(new Participant("p_1", me.getDisplayName(), Participant.STATUS_JOINED, me));
            int opponents = config.getAutoMatchCriteria().getInt(RoomConfig.MAX_AUTOMATCH_PLAYERS);
            for (int i = 2; i <= opponents + 1; i++) {
                participants.add(new Participant("p_" + i, "Player " + i, Participant.STATUS_JOINED, null));
            }
            Room room = new Room("room_" + ++sCount, participants);
            ROOMS.put(room.getRoomId(), new OpenRoom(room, config));
            post(() -> {
                config.getRoomUpdateListener().onRoomCreated(GamesStatusCodes.STATUS_OK, room);
                config.getRoomStatusUpdateListener().onConnectedToRoom(room);
                config.getRoomUpdateListener().onRoomConnected(GamesStatusCodes.STATUS_OK, room);
            });
        }

        public static void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
            OpenRoom open = ROOMS.remove(roomId);
            post(() -> {
                listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
                if (open != null) open.config().getRoomStatusUpdateListener().onDisconnectedFromRoom(open.room());
            });
        }

        /** Returns the message's token, or -1 when the room is not open. */
        public static int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback,
                                              byte[] messageData, String roomId, String recipientParticipantId) {
            if (!ROOMS.containsKey(roomId)) return -1;
            Log.i("RealTimeMultiplayer", recipientParticipantId + " received " + new String(messageData));
            int token = ++sCount;
            if (callback != null) {
                post(() -> callback.onRealTimeMessageSent(GamesStatusCodes.STATUS_OK, token, recipientParticipantId));
            }
            return token;
        }

        public static Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
            return new Intent("com.google.android.gms.games.SHOW_WAITING_ROOM")
                    .putExtra("roomId", room.getRoomId()).putExtra("minParticipantsToStart", minParticipantsToStart);
        }
    }
}
