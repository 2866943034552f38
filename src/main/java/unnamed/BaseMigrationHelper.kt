/*
 * Open subclass of RootMigrationHelper that adds no members of its own.
 */
package unnamed

open class BaseMigrationHelper : RootMigrationHelper()
