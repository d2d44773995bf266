package app.makeup.db;

import makeup.entity.MakeupBundleEntity;

/**
 * Access to the MakeupCombBundle table: look a bundle up by file name, and save one.
 */
public interface CombBundleDao {
    MakeupBundleEntity findByFileName(String fileName);

    void insert(MakeupBundleEntity entity);
}
