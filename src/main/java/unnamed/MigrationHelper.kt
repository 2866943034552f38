/*
 * An open subclass of ExtendedMigrationHelper with no body of its own.
 */
package unnamed

internal open class MigrationHelper : ExtendedMigrationHelper()
