package app.text

/**
 * Yields the ranges of [DelimitedRanges.input] that lie between the matches found by [DelimitedRanges.finder].
 */
internal class RegexMatchIterator(
    private val ranges: DelimitedRanges
) : Iterator<IntRange> {

    /**
     * 0 means finished, 1 means nextRange is ready, and -1 means the next range has not been
     * computed yet.
     */
    private var state: Int = -1
    private var rangeCount: Int = 0
    private var searchIndex: Int = ranges.start.coerceIn(0, ranges.input.length)
    private var nextRange: IntRange? = null
    private var rangeStart: Int = searchIndex

    private fun calculateNext() {
        // A negative searchIndex means the tail range was already returned.
        if (searchIndex < 0) {
            state = 0
            nextRange = null
            return
        }

        // Once the limit is reached, the last range is the rest of the input. With limit 2 on
        // "a,b,c" split at ",", the ranges are 0..0 and 2..4.
        if (ranges.limit > 0 && ++rangeCount >= ranges.limit || searchIndex > ranges.input.length) {
            // An empty match at the very end pushes searchIndex past the length, so this final range
            // is empty.
            nextRange = rangeStart..ranges.input.lastIndex
            searchIndex = -1
            state = 1
            return
        }

        val match = ranges.finder(ranges.input, searchIndex)

        if (match == null) {
            nextRange = rangeStart..ranges.input.lastIndex
            searchIndex = -1
        } else {
            val (index, length) = match
            nextRange = rangeStart..<index
            rangeStart = index + length

            // An empty match must still move the search forward.
            searchIndex = rangeStart + (if (length == 0) 1 else 0)
        }
        state = 1
    }

    override fun hasNext(): Boolean {
        if (state == -1)
            calculateNext()
        return state == 1
    }

    override fun next(): IntRange {
        if (state == -1)
            calculateNext()

        if (state == 0)
            throw NoSuchElementException()

        // Clearing the cached range makes the next call compute a fresh one.
        val result = nextRange
        nextRange = null

        state = -1
        return result!!
    }
}

/**
 * The input split by [RegexMatchIterator]: ranges start at [start], at most [limit] of them are made
 * (0 means no limit), and [finder] gives the index and length of the next delimiter from an index.
 */
internal class DelimitedRanges(
    val input: CharSequence,
    val start: Int,
    val limit: Int,
    val finder: (CharSequence, Int) -> Pair<Int, Int>?
)
