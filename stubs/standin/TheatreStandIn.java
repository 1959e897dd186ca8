/*
 * STAND-IN for the theatre part of the app's live API (the search for films and series, the pages
 * of an album's episodes and the anchor's saved playlist), which can't be had here; BackendStandIn
 * hands it these paths. It keeps the albums and the playlist that a test tells it about and
 * answers from them: a search returns the albums whose title holds the keyword, a page at a time;
 * an album page returns its episodes; the playlist returns the items told by addPlaylistItem; all
 * in the {"code","msg","data"} shape of the other APIs.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class TheatreStandIn {
    /** Episodes in one page of an album. */
    public static final int EPISODE_PAGE_SIZE = 50;

    private final Map<Long, JsonObject> albums = new LinkedHashMap<>();
    private final JsonArray playlist = new JsonArray();

    /** Adds an episode of a known album to the anchor's saved playlist. */
    public synchronized void addPlaylistItem(long albumId, int episode) {
        JsonObject album = albums.get(albumId);
        JsonObject info = album.getAsJsonArray("videoInfos").get(episode - 1).getAsJsonObject().deepCopy();
        info.addProperty("parentId", albumId);
        info.addProperty("parentName", album.get("albumTitle").getAsString());
        playlist.add(info);
    }

    /** Tells the stand-in about an album with episodes numbered 1 to episodes (ids qipuId*1000+n). */
    public synchronized void addAlbum(long qipuId, String title, String star, String releaseDate, int episodes) {
        JsonObject album = new JsonObject();
        album.addProperty("qipuId", qipuId);
        album.addProperty("albumTitle", title);
        album.addProperty("star", star);
        album.addProperty("releaseDate", releaseDate);
        album.addProperty("videoType", episodes == 1 ? 3 : 1);
        album.addProperty("currentNum", episodes);
        JsonArray infos = new JsonArray();
        for (int n = 1; n <= episodes; n++) {
            JsonObject info = new JsonObject();
            info.addProperty("qipuId", qipuId * 1000 + n);
            info.addProperty("itemNumber", n);
            info.addProperty("itemTitle", title + " " + n);
            infos.add(info);
        }
        album.add("videoInfos", infos);
        albums.put(qipuId, album);
    }

    /** The answer to one of this part's paths, null for any other path. */
    synchronized JsonObject route(String path, Map<String, String> p) {
        switch (path) {
            case "/v1/theatre/search": {
                String keyword = p.getOrDefault("keyword", "");
                int page = Integer.parseInt(p.getOrDefault("page", "1"));
                int size = Integer.parseInt(p.getOrDefault("pageSize", "20"));
                JsonArray found = new JsonArray();
                for (JsonObject album : albums.values()) {
                    if (!keyword.isEmpty() && album.get("albumTitle").getAsString().contains(keyword)) {
                        found.add(album.deepCopy());
                    }
                }
                JsonArray pageItems = new JsonArray();
                for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) {
                    pageItems.add(found.get(i));
                }
                return BackendStandIn.ok(pageItems);
            }
            case "/v1/theatre/playlist": {
                JsonObject data = new JsonObject();
                data.add("items", playlist.deepCopy());
                return BackendStandIn.ok(data);
            }
            case "/v1/theatre/album": {
                JsonObject album = albums.get(Long.parseLong(p.getOrDefault("qpId", "0")));
                if (album == null) {
                    return BackendStandIn.result("A00004", "no such album", null);
                }
                int page = Integer.parseInt(p.getOrDefault("page", "0"));
                JsonArray infos = album.getAsJsonArray("videoInfos");
                JsonArray row = new JsonArray();
                for (int i = page * EPISODE_PAGE_SIZE; i < infos.size() && i < (page + 1) * EPISODE_PAGE_SIZE; i++) {
                    row.add(infos.get(i).deepCopy());
                }
                JsonObject data = new JsonObject();
                data.add("row", row);
                return BackendStandIn.ok(data);
            }
            default:
                return null;
        }
    }
}
