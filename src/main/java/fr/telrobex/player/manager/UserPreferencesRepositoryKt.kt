package fr.telrobex.player.manager
