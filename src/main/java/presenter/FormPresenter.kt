package presenter

/** The presenter that drives a form screen. */
interface FormPresenter
