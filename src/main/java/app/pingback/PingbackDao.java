/*
 * Storage operations for PbPackage records: insert one, read pending ones, reset them all, and
 * delete a batch.
 */
package app.pingback;

import java.util.List;

import pingback4.PbPackage;

public interface PingbackDao {
    void insert(PbPackage pkg);

    List<PbPackage> getPending();

    void markAllPopped();

    void delete(List<PbPackage> packages);
}
