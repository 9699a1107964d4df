package domain.usecases

/** The device identification use case under the name the debug information page gives it. */
typealias GetDeviceIdentificationUseCase = GetDeviceInformationUseCase
