// Stand-in for the chat SDK (chat.rocket.core.model.attachment.actions): a button of an attachment;
// nothing of the app reads it.
package chat.rocket.core.model.attachment.actions

/**
 * Empty here, while the SDK's ButtonAction carries the button's text and what it does.
 */
class ButtonAction

class KotshiButtonActionJsonAdapter : chat.rocket.core.internal.EmptyJsonAdapter<ButtonAction>(::ButtonAction)
