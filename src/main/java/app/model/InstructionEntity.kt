/*
 * Stores an instruction with its text as a list; fromItem wraps one string, and toItem reads back
 * only the first.
 */
package app.model

data class InstructionEntity(private val text: List<String>, private val isHeader: Boolean) {
    fun toItem() = app.query.Instruction(this.text[0], this.isHeader)

    companion object {
        fun fromItem(item: app.query.Instruction) =
                InstructionEntity( listOf( item.text ), item.isHeader)
    }
}
