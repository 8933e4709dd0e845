package storage;

/**
 * The meal DAO of the version-3 database (ShyePreDatabase), which ShyePreDatabase_Impl registers
 * with no type converters. That database is kept only for its migration step, so no query of it
 * is left.
 */
public interface PreMigrationDao {
}
