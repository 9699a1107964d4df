package api.client

import api.ftv.FtvApi

/**
 * The repositories' name for the content API client: the same interface as [FtvApi], which
 * DataModule hands them.
 */
typealias ContentApi = FtvApi
