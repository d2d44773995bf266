package option

/**
 * How the album list is sorted: sortType 1 by date modified, 2 by name, 3 by bucket id, 4 by count;
 * sortOrder 1 ascending, 2 descending (the sorted list is reversed).
 */
class SortOption(
    @JvmField var sortType: Int = 1,
    @JvmField var sortOrder: Int = 1,
)
