package podcast2

import a00.f_2

interface PodcastStarter {

    /**
     * Produces the podcast list states wrapped in f_2.
     */
    fun start(): f_2<PodcastListState>
}
