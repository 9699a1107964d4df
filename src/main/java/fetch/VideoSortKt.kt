package fetch

import app.catalog.Video

fun sortVideos(videos: List<Video>): List<Video> {
    return groupAndSortVideos(videos)
}

// Groups by season (videos without a season last), then sorts each group
private fun groupAndSortVideos(videos: List<Video>): List<Video> {
    // Int.MAX_VALUE puts season-less videos last; groupBy keeps that sorted key order.
    val sortedVideos = videos.sortedBy { it.season ?: Int.MAX_VALUE }
        .groupBy { it.season ?: Int.MAX_VALUE }
        .mapValues { sortByTitle(it.value) }

    return sortedVideos.flatMap(Map.Entry<*, List<Video>>::value)
}

private fun sortByTitle(videos: List<Video>): List<Video> {
    // Orders by episode, missing episodes last; stable, so ties keep their input order.
    return videos.sortedWith(compareBy(nullsLast()) { it.episode })
}
