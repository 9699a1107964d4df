package page

/** One page of a feedback form. */
class FormPage
