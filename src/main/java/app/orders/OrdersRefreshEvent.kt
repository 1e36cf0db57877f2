package app.orders

/** Asks the order lists to show the cached orders again. */
class OrdersRefreshEvent
