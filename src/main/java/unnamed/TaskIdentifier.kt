/*
 * Pairs a task's string id with a FileType.
 */
package unnamed

class TaskIdentifier(val id: String, val taskType: FileType)
