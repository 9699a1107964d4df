/*
 * Supplies a fixed list of four third-party library licenses, each built by buildLicense with a
 * raw license-text URL. Nothing is fetched, so the suspend call returns at once, in the same order
 * every time.
 */
package platform

import app.catalog.License
import app.domain.ProgramsRepository

class LicenseRepository : ProgramsRepository {

    override suspend fun getProgramLicenses(): List<License> {
        return listOf(
            buildLicense(licenseName = "OkHttp", licenceUrl = "https://raw.githubusercontent.com/square/okhttp/master/LICENSE.txt"),
            buildLicense(licenseName = "Retrofit", licenceUrl = "https://raw.githubusercontent.com/square/retrofit/master/LICENSE.txt"),
            buildLicense(licenseName = "Glide", licenceUrl = "https://raw.githubusercontent.com/bumptech/glide/master/LICENSE"),
            buildLicense(licenseName = "Lottie", licenceUrl = "https://raw.githubusercontent.com/airbnb/lottie-android/master/LICENSE"),
        )
    }

}
