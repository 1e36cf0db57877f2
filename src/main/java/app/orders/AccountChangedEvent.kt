package app.orders

/** Posted when the signed-in account changes (log out). */
class AccountChangedEvent
