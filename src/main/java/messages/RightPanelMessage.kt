package messages

/** A message the deal panel shows over itself (its view model's `messages`). */
class RightPanelMessage
