/*
 * Turns one app state into the navbar's screen state: hidden, visible, or null to leave the bar
 * unchanged. Visible states come from two builders: createState gives a titled bar with a back
 * button and no age, and createAgeState gives a bar without a back button that may show the age
 * configuration. Logo, age value and change-age permission are read from the use cases at each
 * mapping. The cast button's tracked interaction comes from the state machine's current state, so
 * a mapper reflects values at call time rather than at construction.
 */
package navbar.internal

import app.catalog.Age
import app.playerscreen.AgeConfiguration
import app.playerscreen.CastControlState
import app.playerscreen.NavBarResourcesProvider
import app.playerscreen.ScreenState
import app.state.AppState
import app.state.InitialState
import app.state.PlayerCommands
import app.state.TalleRex
import domain.usecases.FetchUserAgeCategoryUseCase
import domain.usecases.IsInstallationCompleteUseCase

/**
 * Maps application states to NavBar screen states
 */
class NavBarStateMapper(
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
    private val computeUserCanChangeAgeUseCase: IsInstallationCompleteUseCase,
    private val navBarActionBuilder: NavBarActionBuilder,
    private val appStateMachine: PlayerCommands,
    private val resourcesProvider: NavBarResourcesProvider,
) {
    
    /**
     * This when is an expression with no else, so each AppState case needs a branch here. Null
     * means the caller keeps the previous bar. createAgeState shows the cast control by default:
     * Home gives age shown, cast shown, no back button and a null title, while Consent turns both
     * age and cast off.
     */
    fun mapState(appState: AppState): ScreenState? = when (appState) {
        // States that hide the navbar
        AppState.Launch,
        is AppState.Splash,
        is AppState.Player,
        is AppState.MiveZo,
        is AppState.Dashboard.VideoGroupInfo,
        is AppState.ParticipationLink -> ScreenState.Hidden
        
        // States that show navbar without age
        is AppState.Consent -> createAgeState(showAge = false, showCastControl = false)

        is AppState.Stacked.Empty -> createAgeState(showAge = false, showCastControl = false)
        
        // Error state shows age
        is AppState.Error -> createAgeState(showAge = true, showCastControl = false)
        
        // States with age and cast
        is AppState.Home,
        is AppState.Search -> createAgeState(showAge = true)
        
        // Initial state with age
        is InitialState -> createAgeState(
            showAge = true,
            overrideTitle = resourcesProvider.audioText
        )
        
        is TalleRex -> createState(
            title = "",
            showCastControl = true,
            backgroundColor = resourcesProvider.whiteColor,
            backButtonColor = resourcesProvider.primaryColor
        )
        
        // Settings states
        is AppState.Transitional.Settings -> createAgeState(overrideTitle = resourcesProvider.settingsTitle)
        
        // Program states
        is AppState.ProgramState.Home -> createAgeState(showAge = true, overrideTitle = resourcesProvider.downloadsText)
        
        // States without title
        is AppState.Content -> createState(
            title = "",
            showCastControl = true,
            backgroundColor = resourcesProvider.whiteColor,
            backButtonColor = resourcesProvider.primaryColor
        )
        
        is AppState.ProgramState.ProgramDetails -> createState(
            title = resourcesProvider.downloadsText,
            showCastControl = true
        )
        
        // States with a title and a go-back button
        is AppState.Dashboard.DashboardInfo
        -> createState(title = resourcesProvider.dashboardTitle)
        is AppState.Licenses -> createState(title = resourcesProvider.licensesTitle)
        is AppState.LegalInformation -> createState(title = resourcesProvider.legalInformationTitle)
        is AppState.WebView -> createState(title = appState.title)
        is AppState.Transitional.SelectTimer -> createState(title = resourcesProvider.timerSettingsTitle)
        is AppState.Debug -> createState(title = resourcesProvider.setupTitle)
        is AppState.LogViewer -> createState(title = resourcesProvider.viewLogTitle)
        is AppState.DebugInfo -> createState(title = resourcesProvider.debugInfoTitle)
        is AppState.DownloadErrors -> createState(title = resourcesProvider.downloadErrorsTitle)
        is AppState.Pause -> createState(title = resourcesProvider.dashboardTitle)
        
        // States that leave the navbar unchanged
        is AppState.Parental,
        is AppState.Interaction,
        is AppState.InAppReview,
        is AppState.Stacked.AgeChange,
        is AppState.DownloadEdition -> null
    }
    
    /**
     * Always carries a go-back action and hides the age; the cast control is off unless asked for.
     * The default colours are a primary background with a white back button; TalleRex and Content
     * pass them swapped.
     */
    private fun createState(
        title: String,
        showCastControl: Boolean = false,
        backgroundColor: Int = resourcesProvider.primaryColor,
        backButtonColor: Int = resourcesProvider.whiteColor
    ) = ScreenState.Visible(
        backgroundColor = backgroundColor,
        backButtonColor = backButtonColor,
        logoId = getThemeColor(),
        ageConfiguration = getNoAgeState(),
        title = title,
        backAction = navBarActionBuilder.buildGoBackAction(),
        castControlState = buildCastControl(showCastControl)
    )
    
    /**
     * There is no back action, so these bars have no back button; the title stays null unless
     * overrideTitle is given, as for InitialState, Settings and the downloads home.
     */
    private fun createAgeState(
        showAge: Boolean = false,
        showCastControl: Boolean = true,
        overrideTitle: String? = null,
        backgroundColor: Int = resourcesProvider.primaryColor,
        backButtonColor: Int = resourcesProvider.whiteColor
    ) = ScreenState.Visible(
        backgroundColor = backgroundColor,
        backButtonColor = backButtonColor,
        logoId = getThemeColor(),
        ageConfiguration = if (showAge) buildAgeState() else getNoAgeState(),
        title = overrideTitle,
        backAction = null,
        castControlState = buildCastControl(showCastControl)
    )
    
    /**
     * Picks the logo id from the age category: Kids and Tweens get logoSmall, PreSchool and
     * Toddler get logoSmiling. The when has no else, so a new Age case must be added here.
     */
    private fun getThemeColor(): Int =
        when (fetchUserAgeCategoryUseCase.getUserAgeCategory()) {
            is Age.Kids,
            is Age.Tweens -> resourcesProvider.logoSmall
            is Age.PreSchool,
            is Age.Toddler -> resourcesProvider.logoSmiling
        }
    
    /**
     * The tracked interaction comes from appStateMachine.state at the moment the button is built,
     * not from the state passed to mapState; for example, with the machine in Home, a press tracks
     * CastInteraction.Home.
     */
    private fun buildCastControl(show: Boolean) =
        if (show) CastControlState.Visible(navBarActionBuilder.buildCastAction(appStateMachine.state)) else CastControlState.Hidden
    
    /**
     * The age value is shown either way; only a completed installation adds the change-age action,
     * otherwise the value is displayed without one.
     */
    private fun buildAgeState(): AgeConfiguration =
        if (computeUserCanChangeAgeUseCase.isInstallationComplete())
            AgeConfiguration.Enabled(getAgeCategoryValue(), navBarActionBuilder.buildChangingAgeAction())
        else
            AgeConfiguration.Disabled(getAgeCategoryValue())
    
    /**
     * Queries the use case again on every call, so one mapping may read the category more than
     * once.
     */
    private fun getAgeCategoryValue(): Int =
        fetchUserAgeCategoryUseCase.getUserAgeCategory().age
    
    private fun getNoAgeState(): AgeConfiguration =
        AgeConfiguration.Hidden
}
